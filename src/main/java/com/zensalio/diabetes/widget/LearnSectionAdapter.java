package com.zensalio.diabetes.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The section titles of a lesson, one row each, in the section popup.
 */
class LearnSectionAdapter extends ArrayAdapter<String> {

	LearnSectionAdapter(LearnSectionPopupWindow popup, Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
