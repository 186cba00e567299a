/*
 * Gives MenuFragment the exercise title and prefix, so the rows read learn_exercise_section_1 to
 * _9.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.R;

/**
 * Section menu of ExerciseActivity: 9 sections.
 */
public class ExerciseMenuFragment extends MenuFragment {

	/**
	 * With a null listener, taps go to a StageSelectListener host activity.
	 */
	public ExerciseMenuFragment() {
		this(null);
	}

	public ExerciseMenuFragment(StageSelectListener listener) {
		super(listener, R.string.learn_exercise, "learn_exercise_section_", 9);
	}
}
