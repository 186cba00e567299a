/*
 * Shows a delete confirmation with a caller message and two buttons. Confirm goes to
 * DeleteClickListener, which passes the deletion to the owning activity, and cancel goes to
 * CancelClickListener, which only closes the dialog. Both listeners read the package-visible
 * dialog and context fields.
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
 * 删除确认对话框
 */
public class DeleteConfirmDialog  {
	AlertDialog dialog;
	/**
	 * Must be the activity that opened the dialog, because DeleteClickListener checks its class to
	 * choose which delete method to call.
	 */
	Context context;
	
	/** 
	 * 
	 * 方法描述：对话框初始化
	 *
	 * @param context 上下文
	 * @param message 内容提醒文字
	 */
	public DeleteConfirmDialog(Context context, String message) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_delete_confirm,null);
		dialog = new AlertDialog.Builder(this.context).setView(layout).create();
		
		TextView label = (TextView) layout.findViewById(R.id.notification_text);
		label.setText(message);
		//确认键
		Button confirmButton = (Button)layout.findViewById(R.id.ok_button);
		confirmButton.setOnClickListener(new DeleteClickListener(this));
		// 取消键
		Button cancelButton = (Button)layout.findViewById(R.id.no_button);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	/** 
	 * 
	 * 方法描述：显示对话框
	 */
	public void show() {
		dialog.show();
	}
}
