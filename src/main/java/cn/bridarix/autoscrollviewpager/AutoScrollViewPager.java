/*
 * Pages forward on a self-repeating Handler task: startAutoScroll queues it after interval ms,
 * each run animates to the next page if one exists and then requeues itself, and stopAutoScroll
 * cancels it. On the last page, or with no adapter, it stays put but keeps polling.
 */
package cn.bridarix.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every interval milliseconds while auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private final Handler handler = new Handler();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing any queued task first stops repeated starts from queuing a second task.
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}
}
