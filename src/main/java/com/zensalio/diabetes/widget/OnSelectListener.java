package com.zensalio.diabetes.widget;

import android.view.View;

/**
 * The default selection listener
 *
 */
public interface OnSelectListener {
	/**
	 * On selecting complete
	 *
	 * @param v The view the selection belongs to
	 * @param value The selected values, or null when cancelled
	 */
	void onSelect(View v, String value[]);
}
