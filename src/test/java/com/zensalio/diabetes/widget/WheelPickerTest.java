/*
 * Tests the wheel pickers shown as popups over a Robolectric activity. Each picker is shown, then
 * driven by drags, setters or a timer thread, and its animations are allowed to finish. The test
 * then checks the value its apply button hands to the shared listener. It also checks the text an
 * alarm time wheel builds from given hour fields.
 */
package com.zensalio.diabetes.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.ReadingsTestBase;
import com.zensalio.diabetes.activity.widget.TimePickerPopup;

import java.time.Duration;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private String[] chosen;
	/**
	 * Every picker here reports to this listener, which keeps the last value array in chosen.
	 */
	private final OnSelectListener screen = (v, value) -> chosen = value;

	/** Lets the wheel animations (driven by the main looper) run to their end while the clock moves on. */
	private static void settle() throws Exception {
		Thread.sleep(100);
		ReadingsTestBase.idle();
	}

	private static void drag(View wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// The events are one second apart, and the up comes at the same place as the last move.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	@Test
	public void timePickerHandsTheTimeSetFromTheTimerBackToTheScreen() throws Exception {
		View anchor = new View(activity);
		TimePickerPopup popup = new TimePickerPopup(activity, screen, anchor, 0);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Runs main-looper work due in the next 300 ms, so the popup is fully shown before it is
		// used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 19);
		time.set(Calendar.MINUTE, 30);
		// as the picker tasks do: the time is handed over on a timer thread
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, not the main thread; the Timer is a daemon, so it
				// cannot keep the test JVM running.
				popup.setTime(time.getTime());
			}
		}, 0);
		settle();
		popup.getContentView().findViewById(R.id.picker_button_apply).performClick();
		// 19:30 comes back in 12-hour form: 19 - 12 = 7, zero-padded to "07", with "PM".
		assertArrayEquals(new String[] { "07", "30", "PM" }, chosen);
	}

	@Test
	public void numericWheelStopsAtItsBounds() throws Exception {
		// The adapter spans 20 to 250, which is 231 values at indexes 0 to 230.
		SingleWheelDialog picker = new SingleWheelDialog(activity, new View(activity), screen,
				new NumericWheelAdapter(activity, 20, 250), "Systolic", "mmHg");
		picker.selectItem(120);
		picker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		WheelView wheel = picker.getContentView().findViewById(R.id.single_wv);
		View ok = picker.getContentView().findViewById(R.id.okBtn);

		// A drag far beyond the list's height scrolls to the last value and stops there; the
		// opposite drag ends at the first value.
		drag(wheel, -100000);
		settle();
		ok.performClick();
		assertEquals("250", chosen[0]);

		drag(wheel, 100000);
		settle();
		ok.performClick();
		assertEquals("20", chosen[0]);

		// 231 is one past the last index, and the value handed over is still "20", the one at
		// index 0.
		wheel.setCurrentItem(231);
		ok.performClick();
		assertEquals("20", chosen[0]);
	}

	@Test
	public void alarmWheelGivesTheTimeAsStored() {
		View root = activity.getLayoutInflater().inflate(R.layout.add_alarm, null);
		DatePickerWheelMain picker = new DatePickerWheelMain(root.findViewById(R.id.timePicker), true);
		// Hour 0 in the PM half is shown as 12, and minute 5 is padded to "05".
		picker.initTimePicker(Calendar.PM, 0, 5);
		assertEquals("12:05PM", picker.getTime());
	}
}
