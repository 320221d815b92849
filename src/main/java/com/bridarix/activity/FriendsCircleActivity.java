/*
 * Shows the user's own timeline ("get_my_timeline") in a RecyclerView, with pull-to-refresh and
 * automatic loading of further pages at the bottom. The page counter and the isLoading and
 * isMoreData flags are shared by the refresh listener, the scroll listener, onResume and loadData.
 * Each of those callers checks isLoading, so none of them starts a request while one is in flight.
 * A refresh asks for page 1 and replaces the list once the answer arrives; a load-more asks for
 * the next page, appends it, and steps the counter back if the request fails. The title bar's left
 * button goes back and its right button opens PublishDynamicActivity.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.adapter.CommonDynamicAdapter;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.DynamicBeanm;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.UiShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态（我的朋友圈）
 */
public class FriendsCircleActivity extends BaseActivity {
    /**
     * These fields are assigned by FriendsCircleActivity$$ViewBinder by view id, so they must keep
     * non-private access.
     */
    @Bind(R.id.title_left)
    ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.friends_circle_list)
    RecyclerView mFriendsCircleList;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;

    /**
     * The last page requested, counted from 1.
     */
    private int page = 1;
    /**
     * Passed to the adapter at construction; loadData clears and appends this list and then calls
     * notifyDataSetChanged.
     */
    private List list = new ArrayList();
    /**
     * True from the start of loadData until either callback runs; refresh, resume and scroll all
     * check it before loading.
     */
    private boolean isLoading = false;
    /**
     * Turned off when a page comes back empty, fails to parse or lacks "1000"; only a refresh
     * turns it back on.
     */
    private boolean isMoreData = true;
    private CommonDynamicAdapter adapter;

    /**
     * 进入动态
     *
     * @param context 上下文
     */
    public static void lancher(Context context) {
        Intent intent = new Intent(context, FriendsCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_circle;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {
        //右上角的设置
        mTitleRight.setText("发布");
        //中间的文字设置
        mTitleTxt.setText("动态");
        //刷新颜色设置
        swipe_refresh_widget.setColorSchemeResources(R.color.main_color);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mFriendsCircleList.setLayoutManager(mLayoutManager);
        adapter = new CommonDynamicAdapter(this, list, 1);
        mFriendsCircleList.setAdapter(adapter);
        //刷新下拉框的监听
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    loadData(false);
                }
            }
        });
        // The scroll listener is attached before the first load.
        isBottom();
        //进入加载服务器的数据
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, for example after returning from PublishDynamicActivity.
        // Like refresh and scroll, this sends nothing while a request is in flight.
        if (!isLoading) {
            loadData(false);
        }
    }

    /**
     * 判断是列表是否到底部自动加载更多
     */
    private void isBottom() {
        mFriendsCircleList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // True when the most recent scroll callback moved the content toward the end.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // With 20 items a load-more starts only when index 19 is fully visible, the
                    // last scroll went down, no request is pending and more data is expected.
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

                    int totalItemCount = manager.getItemCount();

                    if (lastVisibleItem == (totalItemCount - 1))
                        //已经是到了最下面
                        if (isSlidingToLast && !isLoading && isMoreData) {
                            loadData(true);
                        }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content scrolled toward the end of the list.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * Empty; title clicks arrive through onclick, which the view binder wires up.
     */
    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.title_left, R.id.title_right})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.title_right:
                PublishDynamicActivity.lancher(this);
                break;
            default:
                break;
        }
    }

    /**
     * 加载服务器的数据
     *
     * @param isMore 是不是加载更多
     */
    private void loadData(boolean isMore) {
        // The dialog is cancelled in both request callbacks.
        UiShowUtil.getSelf().showDialog(this, true);
        if (isMore) {
            // For example, page 2 becomes 3 for the next request.
            page++;
        } else {
            // A refresh restarts from page 1 and lets load-more run again.
            page = 1;
            isMoreData = true;
        }
        isLoading = true;
        try {
            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "get_my_timeline");
            requestParams.addBodyParameter("page", String.valueOf(page));
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println(responseInfo.result);
                    // The old items are cleared only when a refresh response arrives, so they stay
                    // visible while it loads. A refresh whose body lacks "1000" still empties the
                    // list.
                    if (!isMore) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    UiShowUtil.getSelf().cancelDialog();
                    // A substring test on the whole body, not a parsed field.
                    if (responseInfo.result.contains("1000")) {
                        final Gson gson = new Gson();
                        try {
                            DynamicBeanm pList = gson.fromJson(responseInfo.result, DynamicBeanm.class);
                            if (pList != null && pList.data != null) {
                                if (pList.data.size() > 0) {
                                    list.addAll(pList.data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty page stops further load-more until the next
                                    // refresh.
                                    isMoreData = false;
                                }
                            } else {
                                isMoreData = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isMoreData = false;
                        }
                    } else {
                        isMoreData = false;
                    }
                    // Both flags are reset on every success path, parse failures included.
                    isLoading = false;
                    swipe_refresh_widget.setRefreshing(false);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    UiShowUtil.getSelf().cancelDialog();
                    if (isMore) {
                        // Undoes the increment, so after page 3 fails the counter is back at 2 and
                        // the next load-more asks for 3 again.
                        page--;
                    }
                    isLoading = false;
                    swipe_refresh_widget.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
