/*
 * A full-width, content-height popup of actions for one record. It inflates the layout, points
 * every action view at one ClickHandler, and shows the value with a unit label and a flag state.
 * Clicks reach the caller's PopupActionListener through ClickHandler, and dismissing the window
 * calls onDismissed. mmolUnit and flagged only choose the initial icons and labels; the popup
 * itself never changes them.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensalio.diabetes.R;

public class RecordPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	/**
	 * Package-private so that ClickHandler can call it directly.
	 */
	PopupActionListener listener;

	private boolean mmolUnit;
	
	private boolean flagged;
	
	private View contentView;
	
	public RecordPopupWindow(Activity context, PopupActionListener listener, boolean mmolUnit, boolean flagged, long value) {
		super(context);
		this.listener = listener;
		this.mmolUnit = mmolUnit;
		this.flagged = flagged;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		/** 由布局生成视图 */
		contentView = inflater.inflate(R.layout.popup_record_operations, null);
		/** 填充窗口内容 */
		setContentView(contentView);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		/** 设置允许点击弹出窗口之外的屏幕 */
		setFocusable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnim);
		setOnDismissListener(this);
		// Negative values are shown as 0, so -5 is displayed as the unit label followed by " 0".
		bindValue(value < 0 ? 0 : value);
	}
	
	private void bindValue(long value) {
		
		ClickHandler clickHandler = new ClickHandler(this);
		
		// ClickHandler has no branch for layoutReview, so a click here only dismisses the popup.
		contentView.findViewById(R.id.layoutReview).setOnClickListener(
				clickHandler);
		
		contentView.findViewById(R.id.layoutEdit).setOnClickListener(
				clickHandler);
		
		ImageView btnUnitToggle = (ImageView) contentView.findViewById(R.id.btnUnitToggle);
		
		TextView flagLabel = (TextView) contentView.findViewById(R.id.flagLabel);
		
		TextView valueLabel = (TextView) contentView.findViewById(R.id.valueLabel);
		
		btnUnitToggle.setOnClickListener(clickHandler);
		if(mmolUnit) {
			btnUnitToggle.setBackgroundResource(R.drawable.record_unit_toggle_hollow);
			String valueStr = contentView.getResources().getString(R.string.mmol_male);
			// The label is the unit string, a space and the raw long, so 7 shows as the unit
			// followed by " 7", with no decimal part.
			valueStr = valueStr + " " + String.valueOf(value);
			valueLabel.setText(valueStr);
		} else {
			btnUnitToggle.setBackgroundResource(R.drawable.record_unit_toggle);
			String valueStr = contentView.getResources().getString(R.string.mgdl_male);
			valueStr = valueStr + " " + String.valueOf(value);
			valueLabel.setText(valueStr);
		}
		
		ImageView btnFlagToggle = (ImageView) contentView.findViewById(R.id.btnFlagToggle);
		btnFlagToggle.setOnClickListener(clickHandler);
		
		// Flagged records get the "added" label and the hollow flag icon; unflagged records get
		// the other label and the filled icon.
		if(flagged) {
			flagLabel.setText(R.string.record_flag_added);
			btnFlagToggle.setBackgroundResource(R.drawable.flag_hollow_icon);
		} else {
			flagLabel.setText(R.string.record_flag_not_added);
			btnFlagToggle.setBackgroundResource(R.drawable.flag_icon);
		}
		
		contentView.findViewById(R.id.layoutDelete).setOnClickListener(
				clickHandler);
		
		contentView.findViewById(R.id.layoutShare).setOnClickListener(
				clickHandler);
	}

	@Override
	public void onDismiss() {
		// Fires on every dismissal, including the one ClickHandler triggers after each action, so
		// onDismissed follows every action callback.
		listener.onDismissed();

	}

}
