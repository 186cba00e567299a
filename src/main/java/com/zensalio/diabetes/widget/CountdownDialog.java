/*
 * Shows an inner Dialog for a set time and then closes it. show() displays the inner dialog and
 * starts a thread running run(), which sleeps for the interval and posts message 0 to a
 * DismissHandler. The handler calls dismiss() on its own thread, and dismiss() closes the inner
 * dialog only while it is showing. The dismiss listener passed in is attached to the inner dialog,
 * so it fires on that timed close.
 */
package com.zensalio.diabetes.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensalio.diabetes.R;

public class CountdownDialog extends Dialog implements Runnable{

	private Context context;
	private Dialog dialog;
	private DialogInterface.OnDismissListener dismissListener;
	private TextView titleView;
	
	private int interval;
	
	/**
	 * A Handler created at field initialisation binds to the looper of the constructing thread, so
	 * the dialog must be built on a thread that has one, normally the UI thread.
	 */
	private Handler handler = new DismissHandler(this);
	
	public CountdownDialog(Context context, DialogInterface.OnDismissListener listener){
		super(context, R.style.DialogTheme);
		this.context = context;
		this.dismissListener = listener;
		// This inner dialog, not the object itself, holds the layout and is the one shown and
		// dismissed.
		this.dialog = new Dialog(this.context, R.style.DialogTheme);
		
		initViews();
		applyWindowSize();
	}
	
	/**
	 * 初始化布局
	 */
	private void initViews(){
		dialog.setContentView(R.layout.diabetes2_alert_dialog);
		dialog.setOnDismissListener(dismissListener);
		titleView = (TextView)dialog.findViewById(R.id.diabetes2_alert_dialog_title);
	}
	
	/**
	 * 设定窗口尺寸
	 */
	private void applyWindowSize(){
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);


		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point ps = new Point();
		wm.getDefaultDisplay().getSize(ps);
		// Width is 90% of the display, dividing first: 1080 / 10 * 9 = 972. Height is a fixed 480
		// pixels.
		lp.width = ps.x/10*9;
		lp.height = 480;
		dialogWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new BackKeyListener(this));
	}

	/**
	 * 消息处理
	 * @param what
	 */
	private void postMessage(int what){
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}
	
	/**
	 * Milliseconds passed to Thread.sleep. It must be set before show(), because run reads it once
	 * the thread starts; the default 0 closes the dialog almost at once.
	 */
	public void setInterval(int interval){
		this.interval = interval;
	}
	
	@Override
	public void dismiss(){
		// The isShowing check turns a second dismiss into a no-op.
		if (this.dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	public void run() {
		// The loop posts one dismiss message after the interval and then ends. An interrupt prints
		// and ends it as well.
		while(true){
			try {
				Thread.sleep(interval);
				postMessage(0);
				return;
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	@Override
	public void show(){
		this.dialog.show();
		// Each call starts a new thread, so showing twice posts two dismiss messages.
		new Thread(this).start();
	}
	
}
