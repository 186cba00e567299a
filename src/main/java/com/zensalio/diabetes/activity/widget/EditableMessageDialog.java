/*
 * Shows a non-cancellable single-button dialog whose message and button label can be changed after
 * construction. setMessage and setButtonText update both the stored string and the visible view.
 * Pressing the button closes the dialog and reports type 1, item 1 and an empty value to the
 * listener.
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
 * 功能：仅含确定按钮但字面可更改对话框 <br>
 */
public class EditableMessageDialog implements View.OnClickListener {
	private AlertDialog dialog;
	private ItemSelectedListener listener;
	private Button confirmButton;
	private TextView messageView;
	private String message;
	private String buttonText;

	/**
	 * 
	 * 方法描述：初始化仅含确定按钮但字面可更改对话框<br>
	 *
	 * @param context 上下文
	 * @param listener 回调函数监听器
	 * @param message 内容提示文字
	 * @param buttonText 按钮文字
	 */
	public EditableMessageDialog(Context context, ItemSelectedListener listener, String message, String buttonText) {
		this.listener = listener;
		this.message = message;
		this.buttonText = buttonText;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_editable_message, null);
		dialog = new AlertDialog.Builder(context).setView(layout).create();
		// With both set, back presses and outside taps do nothing, so the user can close the
		// dialog only with the button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// Views are looked up by raw resource IDs. The setters below use these fields, so both
		// views must be found here.
		confirmButton = (Button) layout.findViewById(2131493101);
		messageView = (TextView) layout.findViewById(2131493577);
		messageView.setText(this.message);
		confirmButton.setText(this.buttonText);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 
	 * 方法描述：显示对话框
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 
	 * 方法描述：设置内容提示文字
	 *
	 * @param message 内容提示文字
	 */
	public void setMessage(String message) {
		this.message = message;
		messageView.setText(this.message);
	}

	/**
	 * 
	 * 方法描述：设置按钮显示文字
	 *
	 * @param buttonText 按钮显示文字
	 */
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
		confirmButton.setText(this.buttonText);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onItemSelected(1, 1, "");
	}
}
