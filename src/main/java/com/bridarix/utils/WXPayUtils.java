package com.bridarix.utils;

import android.app.Activity;

import com.bridarix.activity.wxapi.Constants;
import com.bridarix.zxcUtils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付: hands WeChat a signed payment request for one order. WeChat's answer comes back
 * through wxapi.WXPayEntryActivity as the "wxpay" broadcast.
 */
public class WXPayUtils {

	private Activity mActivity;
	private IWXAPI api;

	public WXPayUtils(Activity activity) {
		mActivity = activity;
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
	}

	/**
	 * subject, body, price and payType describe the order the server keeps under orderNum; the
	 * request to WeChat names that order only (its number serves as the prepay id).
	 */
	public void pay(String subject, String body, String price, String orderNum, int payType) {
		if (!Constants.isInstallWX(mActivity)) {
			ToastUtil.show(mActivity, "请先安装最新版微信");
			return;
		}
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = orderNum;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(new Random().nextInt(100000000));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 签名: the fields in name order, then the API key, MD5 in upper case
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY).toUpperCase();
		if (!api.sendReq(req)) {
			ToastUtil.show(mActivity, "微信支付调起失败");
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
