/*
 * Sets the seek bar's main and secondary progress to one stored value; AddExerciseActivity posts
 * it with a 10 ms delay.
 */
package com.zensalio.diabetes.activity.profile.exercise;

class ProgressRunnable implements Runnable {
	final AddExerciseActivity activity;
	final int progress;
	
	ProgressRunnable(AddExerciseActivity activity, int progress){
		super();
		this.activity = activity;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		activity.durationSeekBar.setSecondaryProgress(progress);
		activity.durationSeekBar.setProgress(progress);
	}
}
