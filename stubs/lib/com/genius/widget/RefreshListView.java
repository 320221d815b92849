// Stand-in for com.genius.widget.RefreshListView: a ListView with one header row. Pulling the list
// down from its top, or tapping the header, asks for a refresh; coming to rest on the last row asks
// for more rows. The owner reports the end of each with onRefreshComplete / onLoadMoreComplete.
package com.genius.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface IOnRefreshListener {
        void OnRefresh();
    }

    public interface IOnLoadMoreListener {
        void OnLoadMore();
    }

    private static final String PULL_TEXT = "下拉或点击刷新";

    private final TextView header;
    private final float pullDistance;
    private IOnRefreshListener refreshListener;
    private IOnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadEnded;
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF666666);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setText(PULL_TEXT);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        // Not selectable: the header is never reported as an item (rows start at position 1).
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText(PULL_TEXT);
    }

    /** end: there is nothing more to load, so reaching the last row asks for no more. */
    public void onLoadMoreComplete(boolean end) {
        loadingMore = false;
        loadEnded = end;
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新…");
        refreshListener.OnRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    header.setText(ev.getY() - downY > pullDistance ? "松开刷新" : PULL_TEXT);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing) {
                    header.setText(PULL_TEXT);
                    if (ev.getY() - downY > pullDistance) {
                        startRefresh();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            if (loadingMore || loadEnded || refreshing || loadMoreListener == null) {
                return;
            }
            loadingMore = true;
            loadMoreListener.OnLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
