/*
 * Shows the user's wallet balance and a paged list of charge records. onResume reloads page 1 each
 * time the screen comes forward, and the scroll listener installed in initData asks for the next
 * page when the list comes to rest on its last row. loadChargeList shares page, isLoading and
 * isMoreData with that listener: isLoading blocks overlapping requests, and isMoreData stops
 * paging once a response brings no rows or is not recognized as success. Each successful response
 * also shows the balance and stores it through HttpParamsUtils.setWallet.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.adapter.MyWalletAdapter;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.WalletBean;
import com.bridarix.zxcUtils.CircleAngleTitleView;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.UiShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    /**
     * The bound fields are package-visible because MyWalletActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.title_left)
    ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.wallet_tx)
    TextView mWalletTx;
    @Bind(R.id.wallet_price)
    TextView mWalletPrice;
    @Bind(R.id.wallet_recharge)
    CircleAngleTitleView mWalletRecharge;
    @Bind(R.id.wallet_price_layout)
    RelativeLayout mWalletPriceLayout;
    @Bind(R.id.wallet_list)
    ListView mWalletList;

    private MyWalletAdapter adapter;
    /**
     * page holds the last page requested: it goes up by one before a load-more, resets to 1 on
     * refresh, and is restored if the request fails.
     */
    private int page = 1;
    /**
     * The adapter holds this same list object, so rows are added or cleared in place and
     * notifyDataSetChanged refreshes the view; putting a new list object here would cut it off
     * from the adapter.
     */
    private List list = new ArrayList();

    /**
     * Opens the wallet screen with no extras, since everything shown is fetched from the server.
     */
    public static void lancher(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // The title bar is shared with other screens; here its right text is hidden and the title
        // set before the list is wired up.
        mTitleRight.setVisibility(View.GONE);
        mTitleTxt.setText("我的钱包");
        adapter = new MyWalletAdapter(this, list);
        mWalletList.setAdapter(adapter);
        isBottom();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume means that coming back to this screen, for example
        // from the recharge screen opened in onclick, fetches the balance and the first page
        // again.
        loadChargeList(false);
    }

    /**
     * isLoading is true from the start of a request until its callback finishes. isMoreData turns
     * false once the server has no more rows to give.
     */
    private boolean isLoading = false;
    private boolean isMoreData = true;

    private void isBottom() {
        mWalletList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean flag;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //加载更多
                switch (scrollState) {
                    //停止滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads more only when the list stops scrolling with its last row visible.
                        // For example, with 20 rows and the last visible position at 19, 19 == 20
                        // - 1, so page 2 is requested.
                        if (mWalletList.getLastVisiblePosition() == mWalletList.getCount() - 1) {
                            if (!isLoading && isMoreData) {
                                loadChargeList(true);
                            }
                        }
                        if (mWalletList.getFirstVisiblePosition() == 0) {
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                flag = firstVisibleItem + visibleItemCount == totalItemCount && !flag;
            }
        });
    }

    /**
     * @param isMore 是否加载更多
     */
    private void loadChargeList(final boolean isMore) {
        // The progress dialog is shown for refreshes and load-mores alike, and both callbacks
        // cancel it.
        UiShowUtil.getSelf().showDialog(this, true);
        // lastPage lets a failed request roll page back. For example, page 3 becomes 4 for a
        // load-more; if that fails, page returns to 3, so the next scroll asks for 4 again.
        final int lastPage = page;
        if (isMore) {
            page++;
        } else {
            page = 1;
            // A refresh turns paging back on, even if an earlier page was empty.
            isMoreData = true;
        }
        isLoading = true;
        try {
            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "get_charge_info");
            requestParams.addBodyParameter("page", String.valueOf(page));
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println(responseInfo.result);
                    // On a refresh the old rows are cleared only once the reply arrives, so they
                    // stay visible while the request runs.
                    if (!isMore) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    UiShowUtil.getSelf().cancelDialog();
                    // The reply counts as success when its raw text contains "1000" anywhere. Any
                    // other reply ends paging.
                    if (responseInfo.result.contains("1000")) {
                        Gson gson = new Gson();
                        WalletBean walletBean = gson.fromJson(responseInfo.result, WalletBean.class);
                        if (walletBean != null && walletBean.data != null) {
                            mWalletPrice.setText(walletBean.data.balance);
                            // The stored balance is what PayOrderActivity reads back through
                            // HttpParamsUtils.getWallet when deciding whether to pay from the
                            // wallet.
                            HttpParamsUtils.setWallet(MyWalletActivity.this,walletBean.data.balance);
                            // An empty charge_list marks the end of paging. A non-empty one is
                            // appended after the rows already shown.
                            if (walletBean.data.charge_list.size() > 0) {
                                list.addAll(walletBean.data.charge_list);
                                adapter.notifyDataSetChanged();
                            } else {
                                isMoreData = false;
                            }
                        } else {
                            isMoreData = false;
                        }
                    } else {
                        isMoreData = false;
                    }
                    isLoading = false;
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    UiShowUtil.getSelf().cancelDialog();
                    // A failure rolls back page and frees isLoading, but leaves the list and
                    // isMoreData untouched, so scrolling can retry.
                    page = lastPage;
                    isLoading = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both views that MyWalletActivity$$ViewBinder wires: recharge opens
     * WalletRechargeActivity, and the back arrow acts like the system back key.
     */
    @OnClick({R.id.wallet_recharge, R.id.title_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.wallet_recharge: // 充值
                WalletRechargeActivity.lancher(this);
                break;
            case R.id.title_left:
                onBackPressed();
                break;
        }
    }


}
