/*
 * Builds a focusable, full-width popup from any layout. Clicks on the two given button IDs go to
 * one shared listener, which must tell them apart by view ID.
 */
package com.zensalio.diabetes.activity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zensalio.diabetes.R;

/**
 * 两个按钮的弹出窗口类
 */
public class TwoButtonPopupWindow extends PopupWindow {

	@SuppressWarnings("deprecation")
	public TwoButtonPopupWindow(Context context, int layoutId, int confirmButtonId, int cancelButtonId, View.OnClickListener listener) {
		super(context);

		View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
		contentView.findViewById(confirmButtonId).setOnClickListener(listener);
		contentView.findViewById(cancelButtonId).setOnClickListener(listener);

		setContentView(contentView);
		// Full width with wrapped height makes the popup span its parent's width and only as tall
		// as its content.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch input ahead of the window beneath it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimationFade);
	}
}
