/*
 * Wheel change listener that stores the first wheel's new index j in the owning
 * DoubleWheelDialog's firstValue, which the OK click later reads.
 */
package com.zensalio.diabetes.widget;

class FirstWheelChangeListener implements OnWheelChangedListener {

	final DoubleWheelDialog owner;

	FirstWheelChangeListener(DoubleWheelDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onWheelChanged(WheelView wheelview, int i, int j) {
		owner.firstValue = j;
	}

}
