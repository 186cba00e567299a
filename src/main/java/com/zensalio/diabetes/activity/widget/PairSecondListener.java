/*
 * Copies the wheel's new position into DosagePair.secondIndex each time that wheel changes; the
 * previous position is ignored.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

class PairSecondListener implements OnWheelChangedListener {
	final DosagePair p;

	PairSecondListener(DosagePair p) {
		this.p = p;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		p.secondIndex = newValue;
	}
}
