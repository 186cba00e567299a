/*
 * Callback for the delete request started by DeleteClickListener; onResult takes no action for any
 * result.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class DeleteCallback implements IntCallback {
	final DeleteClickListener listener;

	DeleteCallback(DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int result) {
		// nothing to do here
	}
}
