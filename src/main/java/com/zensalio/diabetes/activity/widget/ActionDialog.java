/*
 * Shows a modal dialog built from the dialog_action layout with the caller's message and a warning
 * line chosen by an integer type. The constructor inflates the layout, wires both buttons to this
 * object and picks the warning text, and show() displays the dialog. onClick passes the type, a
 * button code and possibly the message to the ItemSelectedListener, then dismisses the dialog.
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
 * 功能：带确定、取消两个按钮的回调对话框 <br>
 */
public class ActionDialog implements View.OnClickListener {
	private AlertDialog dialog;
	private ItemSelectedListener listener;
	private String message;
	/**
	 * Selects the warning text and is passed back as the first callback argument, so the listener
	 * can tell which check opened the dialog.
	 */
	private int actionType;

	/**
	 * 
	 * 方法描述：对话框初始化
	 *
	 * @param context 上下文
	 * @param listener 回调监听对象
	 * @param message 提示文字
	 * @param actionType 对话框类型
	 */
	public ActionDialog(Context context, ItemSelectedListener listener, String message, int actionType) {
		this.listener = listener;
		this.message = message;
		this.actionType = actionType;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_action, null);
		dialog = new AlertDialog.Builder(context).setView(layout).create();

		TextView label = (TextView) layout.findViewById(R.id.notification_text);
		label.setText(message);

		Button confirmButton = (Button) layout.findViewById(R.id.ok_button);
		Button cancelButton = (Button) layout.findViewById(R.id.no_button);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Types outside 0 to 4 leave the warning label empty. Type 4 shows the reach-standard
		// warning and also relabels the confirm button with the edit string.
		String warningText = "";
		if (actionType == 0) {
			warningText = context.getString(R.string.warning_abnormal_blood_glucose);
		} else if (actionType == 1) {
			warningText = context.getString(R.string.warning_abnormal_medicine_dosage);
		} else if (actionType == 2) {
			warningText = context.getString(R.string.warning_blood_glucose_fake_high);
		} else if (actionType == 3) {
			warningText = context.getString(R.string.warning_blood_glucose_fake_low);
		} else if (actionType == 4) {
			warningText = context.getString(R.string.warning_reach_standard_after);
			confirmButton.setText(context.getString(R.string.edit));
		}
		TextView warningLabel = (TextView) layout.findViewById(R.id.warning_text);
		warningLabel.setText(warningText);
	}

	/**
	 * 
	 * 方法描述：显示对话框
	 */
	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		// Confirm reports item 0 with the original message and cancel reports item 1 with an empty
		// string. The dialog closes after either button.
		if (b.getId() == R.id.ok_button) {
			listener.onItemSelected(this.actionType, 0, this.message);
		} else if (b.getId() == R.id.no_button) {
			listener.onItemSelected(this.actionType, 1, "");
		}
		dialog.dismiss();
	}
}
