/*
 * Touch listener that reports every touch as handled, so touches on the view it is attached to go
 * no further.
 */
package com.zensalio.diabetes.widget;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final SearchPanel panel;

	ConsumeTouchListener(SearchPanel searchpanel) {
		super();
		panel = searchpanel;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
