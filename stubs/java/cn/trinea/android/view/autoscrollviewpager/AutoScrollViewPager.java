// Stand-in for Trinea's AutoScrollViewPager: a support-v4 ViewPager that moves to the next page (wrapping to the
// first) every interval once startAutoScroll is called, until it is detached.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private final Runnable next = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1)
				setCurrentItem((getCurrentItem() + 1) % count, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** The first move comes after delayMs, then one every interval. */
	public void startAutoScroll(int delayMs) {
		handler.removeCallbacks(next);
		handler.postDelayed(next, delayMs);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
