// Stand-in for the Alipay SDK (com.alipay.sdk.app) PayTask. No Alipay is reachable here, so pay()
// answers unpaid (resultStatus 6001, cancelled); only a test's own call to answerNextPaid() makes
// the next answer paid (resultStatus 9000). It keeps the latest order info for the tests to read.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean NEXT_PAID = new AtomicBoolean(false);
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Returns resultStatus={code};result={...};memo={...}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        if (NEXT_PAID.getAndSet(false)) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }

    /** For tests only: the next pay() answers paid. */
    public static void answerNextPaid() {
        NEXT_PAID.set(true);
    }

    /** For tests only: the order info the latest pay() was given (what Alipay would charge). */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
