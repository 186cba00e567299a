/*
 * Shows a single-button dialog from the dialog_confirm layout with a caller-supplied message and
 * button label. Pressing the button runs ConfirmClickListener, which reads the package-visible
 * dialog and listener fields to notify the caller and close the dialog.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensalio.diabetes.R;

/**
 *
 * 仅有确定键的对话框
 */
public class ConfirmDialog {
	AlertDialog dialog;
	/**
	 * May be null, and the click handler checks for that before calling it.
	 */
	ItemSelectedListener listener;

	public ConfirmDialog(Context context, String buttonName, String message, ItemSelectedListener listener) {
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_confirm,null);
		dialog = new AlertDialog.Builder(context).setView(layout).create();
		
		TextView label = (TextView) layout.findViewById(R.id.notification_text);
		label.setText(message);
		// 确认键
		Button confirmButton = (Button)layout.findViewById(R.id.ok_button);	
		confirmButton.setText(buttonName);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	public void show() {
		dialog.show();
	}
}
