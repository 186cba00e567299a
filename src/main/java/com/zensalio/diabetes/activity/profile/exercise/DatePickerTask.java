/*
 * Timer task that refreshes the date wheel shortly after showDatePicker shows it.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import java.util.TimerTask;

class DatePickerTask extends TimerTask {

	final AddExerciseActivity activity;
	DatePickerTask(AddExerciseActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// datePicker is always set by showDatePicker before this task is scheduled.
		activity.datePicker.refreshWheels();
	}

}
