/*
 * Detects a vertical drag that starts over content unable to scroll further in that direction.
 * onInterceptTouchEvent records the down point and takes over the gesture once detectPull decides
 * a direction. onTouchEvent keeps tracking and, on release, calls startRefresh, which shows the
 * status line and calls the matching listener. mRefreshing then blocks new pulls until a complete
 * method hides the line.
 */
package com.bridarix.pull_to_refresh_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical LinearLayout around one scrolling content view. Pulling down while the content is at its
 * top calls the header listener, pulling up while it is at its bottom calls the footer listener. A
 * status line above the content shows until the matching on…RefreshComplete() is called.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * Pixels a finger must travel vertically before a drag counts as a pull.
	 */
	private final int mTouchSlop;
	private TextView mStatusView;
	private float mDownX, mDownY;
	/**
	 * Reset on every ACTION_DOWN and after UP or CANCEL, so a decision lasts for one gesture.
	 */
	private int mPull = NONE;
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mStatusView = new TextView(getContext());
		mStatusView.setGravity(Gravity.CENTER);
		mStatusView.setTextColor(Color.DKGRAY);
		mStatusView.setPadding(0, 20, 0, 20);
		mStatusView.setVisibility(GONE);
		// Index 0 puts the line above the children inflated from XML, which exist by this point.
		addView(mStatusView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public void onHeaderRefreshComplete() {
		endRefresh();
	}

	public void onFooterRefreshComplete() {
		endRefresh();
	}

	private void endRefresh() {
		mRefreshing = false;
		mStatusView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = e.getX();
				mDownY = e.getY();
				mPull = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true hands the rest of the gesture to onTouchEvent and cancels it for
				// the child.
				return detectPull(e);
		}
		return false;
	}

	/**
	 * Only a pull that the content under the finger can no longer follow is taken over.
	 */
	private boolean detectPull(MotionEvent e) {
		float dy = e.getY() - mDownY;
		// Example: with a slop of 16 px, a 10 px drag decides nothing, while a 20 px drag down
		// sets PULL_DOWN if no view under the down point can scroll up.
		if (mPull == NONE && !mRefreshing && Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && !canScroll(this, -1, mDownX, mDownY)) {
				mPull = PULL_DOWN;
			} else if (dy < 0 && !canScroll(this, 1, mDownX, mDownY)) {
				mPull = PULL_UP;
			}
		}
		// Once set, the direction holds until the gesture ends, even if the finger turns back.
		return mPull != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			detectPull(e);
		} else if (mPull != NONE && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			int pull = mPull;
			mPull = NONE;
			// CANCEL clears the pull without refreshing.
			if (action == MotionEvent.ACTION_UP) {
				startRefresh(pull);
			}
		}
		// Claiming ACTION_DOWN keeps later events coming here when no child took the touch.
		return mPull != NONE || action == MotionEvent.ACTION_DOWN;
	}

	private void startRefresh(int pull) {
		// A direction with no listener ends silently, leaving mRefreshing false.
		if (pull == PULL_DOWN && mOnHeaderRefreshListener != null) {
			mRefreshing = true;
			mStatusView.setText("正在刷新…");
			mStatusView.setVisibility(VISIBLE);
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (pull == PULL_UP && mOnFooterRefreshListener != null) {
			mRefreshing = true;
			mStatusView.setText("正在加载更多…");
			mStatusView.setVisibility(VISIBLE);
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * True when v, or a descendant under the point (x, y in v's coordinates), can still scroll in
	 * direction dir (-1 up, 1 down).
	 */
	private boolean canScroll(View v, int dir, float x, float y) {
		// This view itself is skipped so only its content decides; any scrollable view on the path
		// under the point wins.
		if (v != this && v.canScrollVertically(dir)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Adds the scroll offset to get content coordinates, then scans children from the
			// last, the topmost drawn, and follows only the first that contains the point.
			float cx = x + v.getScrollX();
			float cy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && cx >= child.getLeft() && cx < child.getRight()
						&& cy >= child.getTop() && cy < child.getBottom()) {
					// Example: the point 100, 300 with no scroll, over a child at left 0 and top
					// 80, is passed on as 100, 220.
					return canScroll(child, dir, cx - child.getLeft(), cy - child.getTop());
				}
			}
		}
		return false;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
