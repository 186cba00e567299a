/*
 * Adapts a LearnActivity to the IntCallback interface by holding a reference to the activity.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.utils.IntCallback;

class LearnCallbackListener implements IntCallback {
	final LearnActivity activity;

	LearnCallbackListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int count) {
		
	}

}
