/*
 * Gives MenuFragment the daily care title and prefix, so the rows read learn_daily_care_section_1
 * to _11.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.R;

/**
 * Section menu of DailyCareActivity: 11 sections.
 */
public class DailyCareMenuFragment extends MenuFragment {

	/**
	 * With a null listener, taps go to the host activity if it implements StageSelectListener.
	 */
	public DailyCareMenuFragment() {
		this(null);
	}

	public DailyCareMenuFragment(StageSelectListener listener) {
		super(listener, R.string.learn_daily_care, "learn_daily_care_section_", 11);
	}
}
