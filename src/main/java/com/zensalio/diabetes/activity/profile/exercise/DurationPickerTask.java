/*
 * Timer task that refreshes the duration picker after it opens, so it scrolls to the hours and
 * minutes that were set on it.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.activity.widget.DosagePair;

import java.util.TimerTask;

class DurationPickerTask extends TimerTask {
	final AddExerciseActivity activity;
	final DosagePair durationPicker;
	
	DurationPickerTask(AddExerciseActivity activity, DosagePair durationPicker){
		super();
		this.activity = activity;
		this.durationPicker = durationPicker;
	}
	
	@Override
	public void run() {
		// Runs 200 ms after the popup is shown, on the activity's timer thread.
		durationPicker.refresh();
		durationPicker.scrollToSelected();
	}
}
