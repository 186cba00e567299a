/*
 * Gives MenuFragment the diet title and prefix, so the rows read learn_diet_section_1 to _6.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.R;

/**
 * Section menu of DietActivity: 6 sections.
 */
public class DietMenuFragment extends MenuFragment {

	/**
	 * With a null listener, taps go to a StageSelectListener host activity.
	 */
	public DietMenuFragment() {
		this(null);
	}

	public DietMenuFragment(StageSelectListener listener) {
		super(listener, R.string.learn_diet, "learn_diet_section_", 6);
	}
}
