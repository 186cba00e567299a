/*
 * Shows a message in a dialog that closes itself shortly after it appears. showTimed displays it,
 * and a one-shot daemon timer runs DismissMessageTask after 1100 ms and then cancels itself.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensalio.diabetes.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 弹出说明窗口
 */
public class MessageDialog {
	/**
	 * Package-visible so DismissMessageTask can dismiss it.
	 */
	AlertDialog dialog;

	/** 
	 * 
	 * 方法描述：初始化对话框
	 *
	 * @param context 上下文
	 * @param message 显示信息
	 */
	public MessageDialog(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_message,null);
		dialog = new AlertDialog.Builder(context).setView(layout).create();
		TextView label = (TextView) layout.findViewById(R.id.message_text);
		label.setText(message);
	}
	
	/** 
	 * 
	 * 方法描述：延时后自动消失对话框
	 */
	public void showTimed() {
		dialog.show();
		final DismissMessageTask task = new DismissMessageTask(this);
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				// Cancelling after the single run releases the timer thread instead of leaving it
				// idle.
				timer.cancel();
			}
		},1100);
	}
}
