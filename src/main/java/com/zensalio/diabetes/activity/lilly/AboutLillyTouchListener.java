/*
 * Consumes move events on the view it is attached to, returning true only for ACTION_MOVE so every
 * other action falls through to default handling.
 */
package com.zensalio.diabetes.activity.lilly;

import android.view.MotionEvent;
import android.view.View;

class AboutLillyTouchListener implements View.OnTouchListener {
	final AboutLillyActivity activity;
	
	AboutLillyTouchListener(AboutLillyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			return true;
		}
		return false;
	}
}
