/*
 * Logs the action of each touch event under the MyViewPager tag, then passes the event to
 * ViewPager's own dispatch, so paging works unchanged.
 */
package com.bridarix.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 自定义一个ViewPager
 */
public class MyViewPager extends ViewPager {
	private static final String tag = "MyViewPager";
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//添加测试的代码
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i(tag, "MyViewPager MotionEvent.ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Log.i(tag, "MyViewPager MotionEvent.ACTION_UP");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i(tag, "MyViewPager MotionEvent.ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i(tag, "MyViewPager MotionEvent.ACTION_MOVE");
			break;

		// Other actions, such as extra pointers, are passed on without logging.
		default:
			break;
		}
		// Returning the superclass result leaves the choice of whether the event is consumed to
		// ViewPager.
		return super.dispatchTouchEvent(ev);
	}
	
}
