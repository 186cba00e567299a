/*
 * Brief confirmation shown before an alarm is saved. show() displays an inner Dialog and starts a
 * thread that sleeps delayMillis, then posts message 0 to DismissHandler on the UI thread; the
 * back key also dismisses. dismiss() acts only while the inner dialog is showing, so only the
 * first dismissal calls AddAlarmActivity.save(). The outer Dialog itself is never shown.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensalio.diabetes.R;

public class CountdownDialog extends Dialog implements Runnable {

	final AddAlarmActivity activity;
	private Context context;
	private int delayMillis;
	private Dialog dialog;
	/**
	 * The handler binds to the constructing thread's looper, so the dialog must be built on the UI
	 * thread for dismiss to run there.
	 */
	private Handler handler = new DismissHandler(this);

	private TextView messageView;

	public CountdownDialog(AddAlarmActivity activity, Context context) {
		super(context, R.style.dialog);
		this.activity = activity;
		this.context = context;
		dialog = new Dialog(this.context, R.style.dialog);
		initView();
		initWindow();
	}

	private void initView() {
		dialog.setContentView(R.layout.countdown);
		messageView = (TextView) dialog.findViewById(R.id.countdown_msg);
	}

	private void initWindow() {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);

		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width is 90% of the screen with integer division first, so 1080 px gives 108 * 9 = 972;
		// height is fixed at 480 px.
		params.width = size.x / 10 * 9;

		params.height = 480;

		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DismissKeyListener(this));

	}

	private void sendMessage(int dismiss) {
		Message message = new Message();
		message.what = dismiss;
		handler.sendMessage(message);
	}

	/**
	 * Must be set before show(); left at 0, the timer dismisses and saves almost immediately.
	 */
	public void setDelay(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	@Override
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
			activity.save();
		}
	}

	// asks the UI thread to dismiss once after the delay; only the first dismiss saves
	@Override
	public void run() {
		// An interrupt restarts the full sleep, so the dismiss message is still sent exactly once.
		while (true) {
			try {
				Thread.sleep(delayMillis);
				sendMessage(0);
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void show() {
		dialog.show();
		new Thread(this).start();
	}

}
