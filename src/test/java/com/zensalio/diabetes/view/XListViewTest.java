/*
 * Drives XListView's pull-to-refresh with synthetic touch sequences on a two-item list attached to
 * an activity. It counts how often the listener's refresh callback runs, to check the
 * pull-distance threshold and that no second refresh starts while one is running.
 */
package com.zensalio.diabetes.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
	/**
	 * A field rather than a local so the listener lambda can change it; JUnit makes a new instance
	 * per test, so each test starts at 0.
	 */
	private int refreshes;

	/**
	 * Sends down at y 100, a move dy pixels lower 100 ms later, and the up at the same place, all
	 * at x 10 and sharing one down time.
	 */
	private static void pull(XListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	/** A two-row list on screen whose refreshes are counted. */
	private XListView shownList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		activity.setContentView(list);
		list.setXListViewListener(() -> refreshes++);
		return list;
	}

	@Test
	public void pullPastTheHeaderThresholdRefreshes() {
		XListView list = shownList();

		pull(list, 50); // 50 / 1.8 px of header: below the 60 dp threshold
		assertEquals(0, refreshes);
		// By the same 1.8 ratio, 300 px of finger travel gives about 167 px of header, well past
		// the threshold.
		pull(list, 300);
		assertEquals(1, refreshes);
	}

	@Test
	public void aPullDuringARefreshDoesNotRefreshAgain() {
		XListView list = shownList();

		pull(list, 300);
		pull(list, 300); // the first refresh has not stopped yet
		assertEquals(1, refreshes);
	}
}
