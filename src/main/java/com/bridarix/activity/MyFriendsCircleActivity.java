/*
 * Shows pages of feed entries from the "jyq_myspace" action in a vertical RecyclerView, with
 * pull-to-refresh and load-more when the list reaches the bottom. initData sets up the title, the
 * adapter, the refresh listener and the scroll listener, then makes the first load. Every request
 * goes through loadData. A reload (refresh, first load, resume) asks for page 1 and replaces the
 * rows on success, and load-more asks for the next page and appends. isLoading keeps requests from
 * overlapping, and isMoreData stops load-more once a page comes back empty or unsuccessful.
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

public class MyFriendsCircleActivity extends BaseActivity {

    @Bind(R.id.title_left)
    ImageButton mTitleLeft;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.friends_circle_list)
    RecyclerView mFriendsCircleList;
    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    /**
     * Page number sent with the next request: 1 after a reload, raised by one for load-more, and
     * lowered again if that load-more fails.
     */
    private int page = 1;
    private CommonDynamicAdapter adapter;
    /**
     * Rows handed to the adapter; a successful reload clears them and each non-empty page adds to
     * them, with notifyDataSetChanged after each change.
     */
    private List list = new ArrayList();
    /**
     * Set at the start of loadData and cleared in onSuccess or onFailure; refresh, resume and
     * load-more all send nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * Turned false when a page brings no rows or the reply is not a success; only load-more checks
     * it, and every reload sets it true again.
     */
    private boolean isMoreData = true;

    public static void lancher(Context context) {
        Intent intent = new Intent(context, MyFriendsCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_circle;
    }

    @Override
    public void initData() {
        mTitleTxt.setText("我的动态");
        mTitleRight.setVisibility(View.GONE);
        swipe_refresh_widget.setColorSchemeResources(R.color.main_color);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mFriendsCircleList.setLayoutManager(mLayoutManager);
        adapter = new CommonDynamicAdapter(this, list, 2);
        mFriendsCircleList.setAdapter(adapter);
        // If a load is already running, a pull sends no second request; the spinner stops when
        // that load ends, since both callbacks call setRefreshing(false).
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    loadData(false);
                }
            }
        });
        isBottom();
        loadData(false);
    }

    /**
     * Installs the scroll listener that asks for the next page when scrolling stops with the last
     * row fully shown after a downward movement.
     */
    private void isBottom() {
        mFriendsCircleList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step, kept between callbacks so the idle check
            // knows whether the user was moving down.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时  判断是否滑动到了底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // 判断是否滚动到底部，并且是向下滚动 进行判断
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        if (!isLoading && isMoreData) {
                            loadData(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy为0表示不滾动; dy>0表示向下滚动; dy<0表示向上滚动
                isSlidingToLast = dy > 0;

            }
        });
    }

    /**
     * Back closes the screen through onBackPressed; initData hides title_right, so with what it
     * sets up, only the back case is reached.
     */
    @OnClick({R.id.title_left, R.id.title_right})
    public void onclick(View v) {
        switch (v.getId()) {

            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.title_right:
                PublishDynamicActivity.lancher(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which drops any further pages already loaded. Like
        // refresh, it sends nothing while a request is in flight.
        if (!isLoading) {
            loadData(false);
        }
    }

    /**
     * Left empty: the views are bound by the view binder, and the title clicks reach onclick
     * through it.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Picks the page, marks a load in progress, shows the progress dialog and posts the action and
     * page number. Example: at page 3, loadData(true) asks for page 4 and loadData(false) asks for
     * page 1.
     */
    private void loadData(final boolean isMore) {
        UiShowUtil.getSelf().showDialog(this, true);
        if (isMore) {
            page++;
        } else {
            page = 1;
            isMoreData = true;
        }
        isLoading = true;
        try {
            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "jyq_myspace");
            requestParams.addBodyParameter("page", String.valueOf(page));
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println(responseInfo.result);
                    // On a reload the old rows are cleared only once a reply arrives, so a failed
                    // refresh keeps them on screen.
                    if (!isMore) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    UiShowUtil.getSelf().cancelDialog();
                    // A reply counts as good when its text contains "1000" anywhere; only then is
                    // it parsed with Gson. Example: a load-more whose page has 0 rows sets
                    // isMoreData false, so later scrolls to the bottom send nothing until a
                    // reload.
                    if (responseInfo.result.contains("1000")) {
                        Gson gson = new Gson();
                        DynamicBeanm pList = gson.fromJson(responseInfo.result, DynamicBeanm.class);
                        if (pList != null&&pList.data!=null) {
                            if (pList.data.size() > 0) {
                                list.addAll(pList.data);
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
                    // The flag is cleared only after the rows are updated, so a refresh or scroll
                    // that lands in between cannot start a second request.
                    isLoading = false;
                    swipe_refresh_widget.setRefreshing(false);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    UiShowUtil.getSelf().cancelDialog();
                    // Undoes the page++ from loadData so the same page is asked for again next
                    // time. Example: page 2 rises to 3, the request fails, page returns to 2, and
                    // the next load-more asks for 3 again.
                    if (isMore) {
                        page--;
                    }
                    isLoading = false;
                    swipe_refresh_widget.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is only printed.
            e.printStackTrace();
        }
    }
}
