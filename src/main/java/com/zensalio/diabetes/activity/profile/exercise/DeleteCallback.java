/*
 * Result handler given to DeleteRequest by DeleteClickListener; the result is not used.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.utils.IntCallback;

class DeleteCallback implements IntCallback {
	final DeleteClickListener listener;
	
	DeleteCallback(DeleteClickListener listener){
		super();
		this.listener = listener;
	}

	/**
	 * Intentionally does nothing with the result.
	 */
	@Override
	public void onResult(int result) {
		
	}

}
