/*
 * Recharge screen: the user picks a fixed amount in a grid and taps WeChat or Alipay. loadData
 * posts a charge_account request with that amount, reads the bill id from the reply and hands the
 * amount and bill id to the chosen payment helper. Alipay reports success through a listener
 * callback. WeChat reports through a local broadcast from WXPayEntryActivity, caught by the
 * receiver registered in initData. Both paths end in paySuccess, which adds the amount to the
 * stored wallet balance and closes the screen. clickTemp holds the selection; the adapter writes
 * it, and the request, the grid drawing and the balance update all read it.
 */
package com.bridarix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.activity.wxapi.WXPayEntryActivity;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.utils.AliPayUtils;
import com.bridarix.utils.WXPayUtils;
import com.bridarix.zxcUtils.CircleAngleTitleView;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;
import com.bridarix.zxcUtils.UiShowUtil;

/*充值*/
public class WalletRechargeActivity extends BaseActivity {

    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;

    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.wallet_tx)
    TextView mWalletTx;
    @Bind(R.id.wallet_gr)
    GridView mWalletGr;
    @Bind(R.id.wallet_price_layout)
    RelativeLayout mWalletPriceLayout;
    @Bind(R.id.layout_weixin)
    LinearLayout mLayoutWeixin;
    @Bind(R.id.layout_ali)
    LinearLayout mLayoutAli;
    private RechargeAdapter adapter;
    /**
     * Grid position indexes this array; each entry is sent unchanged as "amt" and parsed as an
     * integer in paySuccess.
     */
    private String[] rechargeStr = {"50", "100", "200", "300", "500", "1000"};
    /**
     * -1 means no amount is selected, in which case loadData shows a prompt instead of sending a
     * request.
     */
    private int clickTemp = -1;
    /**
     * Bill id taken from the server reply and passed to the payment helpers as the order number.
     */
    private String order_num;
    private SharedPreferences sp;
    private MyBroadcastReciver mReciver;

    public static void lancher(Context context) {
        Intent intent = new Intent(context, WalletRechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    public void initData() {
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);

        // Only the WXPAY action is admitted, and only broadcasts sent through
        // LocalBroadcastManager within this process reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.WXPAY);
        mReciver = new MyBroadcastReciver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReciver, intentFilter);

        mTitleRight.setVisibility(View.GONE);
        mTitleTxt.setText("充值");
        adapter = new RechargeAdapter();
        mWalletGr.setAdapter(adapter);

        // The whole grid is redrawn so that the previously selected cell loses its highlight.
        mWalletGr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initData so the receiver does not outlive the
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReciver);
    }

    /**
     * 获取参数
     */
    private void loadData(final int payType, final String billInfo) {
        // payType 1 selects WeChat and any other value selects Alipay. For example, tapping Alipay
        // with the "200" cell selected (clickTemp 2) sends amt "200" and bill_info "支付宝支付".
        if (clickTemp != -1) {

            // Both onSuccess and onFailure cancel this dialog.
            UiShowUtil.getSelf().showDialog(WalletRechargeActivity.this, false);
            try {
                RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
                //接口
                requestParams.addBodyParameter("action", "charge_account");
                requestParams.addBodyParameter("amt", rechargeStr[clickTemp]);
                requestParams.addBodyParameter("bill_info", billInfo);

                BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        UiShowUtil.getSelf().cancelDialog();
                        // A reply counts as success when its text contains "1000"; only then is it
                        // parsed as JSON and data.bill_id read.
                        if (responseInfo.result.contains("1000")) {
                            JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
                            JSONObject data = jsonObj.getJSONObject("data");
                            order_num = data.getString("bill_id");

                            // The WeChat result does not come back here; it arrives later as a
                            // broadcast handled by MyBroadcastReciver.
                            if (payType == 1) {
                                WXPayUtils weixinPay = new WXPayUtils(WalletRechargeActivity.this);
                                weixinPay.pay("酒", "订单描述", rechargeStr[clickTemp], order_num, 0);

                            } else {
                                AliPayUtils pay = new AliPayUtils(WalletRechargeActivity.this);
                                pay.pay("酒", "订单描述", rechargeStr[clickTemp], order_num, 0);
                                // Only onSuccess acts, calling paySuccess; an Alipay error leaves
                                // the screen open.
                                pay.setPayListener(new AliPayUtils.PayListener() {
                                    @Override
                                    public void onSuccess() {
                                        paySuccess();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });


                            }

                        } else {
                            ToastUtil.show(WalletRechargeActivity.this, "充值失败!");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UiShowUtil.getSelf().cancelDialog();
                        ToastUtil.show(WalletRechargeActivity.this, "充值失败!");
                    }
                });
            } catch (Exception ex) {
                // Exceptions thrown while building or sending the request are only printed.
                ex.printStackTrace();
            }

        } else {
            ToastUtil.show(this, "请选择充值金额");
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These ids match the three views the binder wires, so all three clicks reach this one method
     * and are told apart by view id.
     */
    @OnClick({R.id.layout_weixin, R.id.layout_ali,R.id.title_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_weixin:
                loadData(1, "微信支付");
                break;
            case R.id.layout_ali:
                loadData(2, "支付宝支付");
                break;
            case R.id.title_left:
                onBackPressed();
                break;
        }
    }



    /**
     * The stored balance is read as a double, the selected amount is added as an integer, and the
     * sum is stored back as a string. For example, a stored "35.5" plus the "100" cell gives
     * "135.5". This relies on clickTemp still holding the selection made before payment started.
     */
    private void paySuccess() {
        ToastUtil.show(this, "充值成功");
        HttpParamsUtils.setWallet(WalletRechargeActivity.this, String.valueOf(
                Double.parseDouble(HttpParamsUtils.getWallet(WalletRechargeActivity.this)) +
                        Integer.parseInt(rechargeStr[clickTemp])));
        finish();
    }

    /**
     * Shows one cell per entry of rechargeStr and shares the outer clickTemp as its selection
     * state.
     */
    class RechargeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public RechargeAdapter() {
            mInflater = LayoutInflater.from(WalletRechargeActivity.this);
        }

        /**
         * This only records the position; the caller must call notifyDataSetChanged for the
         * highlight to change.
         */
        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return rechargeStr.length;
        }

        @Override
        public Object getItem(int position) {
            return rechargeStr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is given. Its holder is kept in
            // the view's tag so later calls skip the view lookup.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_wallet_recharge, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mWalletRechargeTx.setText(rechargeStr[position]);

            // Both branches set the colours because a recycled cell keeps whatever colours its
            // previous position had.
            if (clickTemp == position) {
                holder.mWalletRechargeTx.setFrameColor(0xFFFF6401);
                holder.mWalletRechargeTx.setTextColor(0xFFFF6401);
            } else {
                holder.mWalletRechargeTx.setFrameColor(0xFF666666);
                holder.mWalletRechargeTx.setTextColor(0xFF666666);
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.wallet_recharge_tx)
            CircleAngleTitleView mWalletRechargeTx;

            /**
             * Binding fills mWalletRechargeTx from this cell's view.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * 广播接收者
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        /**
         * Only WXSUCCESS leads to paySuccess; WXBENIED, WXCANCEL and any other result leave the
         * screen as it is.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The registered filter already admits only WXPAY; this check repeats that condition.
            if (intent.getAction().equals(WXPayEntryActivity.WXPAY)) {
                String result = intent.getStringExtra("result");
                switch (result) {
                    case WXPayEntryActivity.WXSUCCESS:
                        paySuccess();
                        break;
                    case WXPayEntryActivity.WXBENIED:

                        break;
                    case WXPayEntryActivity.WXCANCEL:

                        break;

                }
            }
        }
    }
}
