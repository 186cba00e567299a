/*
 * Wheel change listener that stores the second wheel's new index j in the owning
 * DoubleWheelDialog's secondValue, which the OK click later reads.
 */
package com.zensalio.diabetes.widget;

class SecondWheelChangeListener implements OnWheelChangedListener {

	final DoubleWheelDialog owner;

	SecondWheelChangeListener(DoubleWheelDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onWheelChanged(WheelView wheelview, int i, int j) {
		owner.secondValue = j;
	}

}
