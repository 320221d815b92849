/*
 * A payment screen for one order, whose amount and order number come from the intent extras
 * "amount" and "order_num". It offers WeChat, Alipay and wallet payment, plus a link to the
 * gift-certificate screen. Each success path leads to onSucess, which opens CriticismActivity or,
 * when "type" is 1, sends the order number through the SongAction extra, and then finishes. WeChat
 * results arrive as local broadcasts: the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.activity.wxapi.WXPayEntryActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.nim.session.action.SongAction;
import com.bridarix.utils.AliPayUtils;
import com.bridarix.utils.IntentUtils;
import com.bridarix.utils.WXPayUtils;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;
import com.bridarix.zxcUtils.UiShowUtil;

public class PayOrderActivity extends Activity {


    private RelativeLayout rl_wx;
    private RelativeLayout rl_alipay;
    private RelativeLayout iv_back;


    private TextView tv_count;
    private SharedPreferences sp;
    private MyBroadcastReciver mReciver;
    private RelativeLayout rl_gift;
    private RelativeLayout rl_sjx;
    /**
     * orderType comes from the "type" extra and defaults to 0, which picks the CriticismActivity
     * branch in onSucess. payType is passed unchanged to both payment helpers.
     */
    private int orderType;
    private int payType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //orderType 为1时，支付成功后通过SongAction发送订单消息
        orderType = getIntent().getIntExtra("type", 0);
        payType = getIntent().getIntExtra("payType", 0);
        setContentView(R.layout.activity_pay);
        tv_count = (TextView) findViewById(R.id.tv_count);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_gift = (RelativeLayout) findViewById(R.id.rl_gift);
        rl_sjx = (RelativeLayout) findViewById(R.id.rl_sjx);

        mReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.WXPAY);
        // The receiver is registered before any payment can start, so no WeChat result broadcast
        // is missed while the screen is open.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReciver, intentFilter);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The amount is also saved under ".amount" in the "config" preferences. If the extra is
        // absent, a null value is written.
        sp.edit().putString(".amount", getIntent().getStringExtra("amount")).apply();
        tv_count.setText(getIntent().getStringExtra("amount") + "元");
        //通过钱包支付
        rl_sjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wallet payment goes ahead only when an amount was passed. Otherwise the tap does
                // nothing.
                if (getIntent().getStringExtra("amount") != null) {
                    double balance = Double.parseDouble(HttpParamsUtils.getWallet(PayOrderActivity.this));
                    double amount = Double.parseDouble(getIntent().getStringExtra("amount"));
                    // The amount is compared with the cached wallet balance. For example, with a
                    // balance of 50, an amount of 30 or 50 pays from the wallet, while 80 opens
                    // the recharge screen instead.
                    if (amount <= balance) {
                        walletPay();
                    } else {
                        WalletRechargeActivity.lancher(PayOrderActivity.this);
                    }
                }
            }
        });
        rl_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayOrderActivity.this, MyGiftCertificatesActivity.class));
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WXPayUtils pay = new WXPayUtils(PayOrderActivity.this);

                // The WeChat helper reports no result here. The outcome comes back through
                // MyBroadcastReciver.
                pay.pay("酒", "订单描述", getIntent().getStringExtra("amount"), getIntent().getStringExtra("order_num"), payType);

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliPayUtils pay = new AliPayUtils(PayOrderActivity.this);
                pay.pay("酒", "订单描述", getIntent().getStringExtra("amount"), getIntent().getStringExtra("order_num"), payType);
                // The listener is set after pay is called. onError is empty, so a failed Alipay
                // payment leaves this screen open for another try.
                pay.setPayListener(new AliPayUtils.PayListener() {

                    @Override
                    public void onSuccess() {
                        onSucess();
                    }

                    @Override
                    public void onError() {
                    }

                });
            }
        });
    }

    /**
     * 普通订单支付成功：到申请批评界面
     * orderType 为1：通过SongAction发送订单消息
     */
    private void onSucess() {
        // Any type other than 1 goes to the critique screen. Type 1 needs a SongAction in the
        // "action" extra to send the order message.
        if (orderType != 1) {

            IntentUtils.startActivity(PayOrderActivity.this, CriticismActivity.class);

        } else {

            SongAction songAction = (SongAction) getIntent().getSerializableExtra("action");
            songAction.sendMess(getIntent().getStringExtra("order_num"));
        }
        // Both branches close the payment screen after the success action.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReciver);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // WXSUCCESS runs the success path. WXCANCEL and WXBENIED both just close the screen,
            // and any other result is ignored.
            if (intent.getAction().equals(WXPayEntryActivity.WXPAY)) {
                String result = intent.getStringExtra("result");
                switch (result) {
                    case WXPayEntryActivity.WXSUCCESS:
                        onSucess();
                        break;
                    case WXPayEntryActivity.WXCANCEL:
                        finish();
                        break;
                    case WXPayEntryActivity.WXBENIED:
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Posts a pay_order request with pay_type "2", sends the same amount as both money and amt,
     * and uses the order number as order_id. A reply whose text contains "1000" counts as paid and
     * runs onSucess.
     */
    private void walletPay() {
        UiShowUtil.getSelf().showDialog(this, false);
        try {
            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "pay_order");
            requestParams.addBodyParameter("pay_type", "2");
            requestParams.addBodyParameter("money", getIntent().getStringExtra("amount"));
            requestParams.addBodyParameter("amt", getIntent().getStringExtra("amount"));
            requestParams.addBodyParameter("order_id", getIntent().getStringExtra("order_num"));
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println(responseInfo.result);
                    UiShowUtil.getSelf().cancelDialog();
                    if (responseInfo.result.contains("1000")) {
                        ToastUtil.show(PayOrderActivity.this, "支付成功!");
                        onSucess();
                    } else {
                        // A rejected wallet payment only shows a toast and keeps the screen open,
                        // so the user can pick another method.
                        ToastUtil.show(PayOrderActivity.this, "支付失败!");
                    }
                }

                @Override

                public void onFailure(HttpException e, String s) {
                    // A network failure is handled like a rejected payment: the dialog closes, a
                    // toast shows, and nothing else changes.
                    UiShowUtil.getSelf().cancelDialog();
                    ToastUtil.show(PayOrderActivity.this, "支付失败!");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
