/*
 * Builds an Alipay order string from the order fields and runs PayTask on a new thread. It posts
 * the outcome to a main-looper Handler, which shows a toast and calls the listener. value pulls
 * resultStatus out of the text PayTask returns.
 */
package com.bridarix.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bridarix.zxcUtils.ToastUtil;

/**
 * 支付宝支付: runs Alipay's PayTask off the main thread and reports the outcome to the PayListener
 * on the main thread. Only resultStatus 9000 counts as paid.
 */
public class AliPayUtils {

	private Activity mActivity;
	private PayListener mPayListener;
	/**
	 * Bound to the main looper so that toasts and listener calls leave the worker thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AliPayUtils(Activity activity) {
		mActivity = activity;
	}

	public void setPayListener(PayListener payListener) {
		mPayListener = payListener;
	}

	public void pay(String subject, String body, String price, String orderNum, int payType) {
		// Fields as key="value" pairs joined by &; payType goes in extra_common_param.
		final String orderInfo = "out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&extra_common_param=\"" + payType + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, hence the separate thread.
				final String result = new PayTask(mActivity).pay(orderInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the result arrives, so one set after pay() is
						// still called; without a listener only the toast shows.
						if ("9000".equals(value(result, "resultStatus"))) {
							ToastUtil.show(mActivity, "支付成功");
							if (mPayListener != null) {
								mPayListener.onSuccess();
							}
						} else {
							ToastUtil.show(mActivity, "支付失败");
							if (mPayListener != null) {
								mPayListener.onError();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads key from a result of the form resultStatus={…};result={…};memo={…}.
	 */
	private static String value(String result, String key) {
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				// For resultStatus={9000} the prefix resultStatus={ is 14 characters, so
				// substring(14, length - 1) gives 9000.
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		return null;
	}

	public interface PayListener {
		void onSuccess();

		void onError();
	}
}
