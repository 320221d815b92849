/*
 * Holds the WeChat app, merchant and key values, and checks through the WeChat SDK whether WeChat
 * is installed and can take API calls.
 */
package com.bridarix.activity.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Constants {
	public static final String APP_ID = "YOUR_WX_APP_ID";
	//商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	//API密钥
	public static final String API_KEY = "YOUR_API_KEY";
	public static boolean isInstallWX(Activity mActivity){
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, APP_ID,true);
		// True only when both checks pass; each call creates a fresh API object and keeps no
		// reference to it.
		if(msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()){
			return true;
		}else{
			return false;
		}
	}
}
