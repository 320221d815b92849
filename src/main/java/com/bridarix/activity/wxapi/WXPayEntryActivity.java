/*
 * Receives the WeChat payment result, shows it as a toast and passes it on to the rest of the app
 * as a local broadcast. onCreate builds the API object and hands it the launching intent, which
 * calls back into onResp. onNewIntent does the same for an intent delivered to an instance that
 * already exists. onResp acts only on responses of type 5, maps the error code to one of four
 * result strings, and broadcasts that string under the action WXPAY with the extra "result".
 */
package com.bridarix.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
    private String orderId;

    //支付相关广播参数 
    public static final String WXPAY="wxpay";
    /**
     * These strings are both the toast text and the broadcast extra value, so receivers must
     * compare against these constants.
     */
    public static final String WXCANCEL="发送取消";
    public static final String WXSUCCESS="发送成功";
    public static final String WXBENIED="发送被拒绝";
    public static final String WXRETURN="发送返回";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        // The activity finishes during onCreate, right after dispatching the intent, so it is
        // never left open as its own screen.
        finish();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		// 5: pay response
        if(type == 5){
            String result = null;
            // Worked case: errCode -2 gives WXCANCEL, and any code other than 0, -2 or -4 (say -1)
            // falls to WXRETURN.
            switch (resp.errCode) {
                case 0:
                    result = WXSUCCESS;
                    break;
                case -2:
                    result = WXCANCEL;
                    break;
                case -4:
                    result = WXBENIED;
                    break;
                default:
                    result = WXRETURN;
                    break;
            }
            Toast.makeText(WXPayEntryActivity.this,result,Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(WXPAY);
            intent.setPackage(getPackageName());
            intent.putExtra("result", result);
            // Only receivers registered with LocalBroadcastManager for the action WXPAY get this;
            // a receiver registered with the context alone does not.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
	}

}
