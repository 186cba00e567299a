package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zensalio.diabetes.R;

/**
 * Bottom popup that hosts a picker's wheels: full width, transparent background, focusable.
 */
public class BaseDialog extends PopupWindow {

	public BaseDialog(Activity activity) {
		super(activity);
	}

	protected void setContentLayout(View view) {
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
	}

	/**
	 * Settles every wheel of the picker on its current item. The screens call it from a timer
	 * thread shortly after showing the picker; the wheels animate on the main thread.
	 */
	public void refresh() {
		settle(getContentView());
	}

	private void settle(View view) {
		if (view instanceof WheelView) {
			((WheelView) view).scroll(0, 1);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				settle(group.getChildAt(i));
			}
		}
	}
}
