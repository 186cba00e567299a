/*
 * Data observer that invalidates its wheel when the adapter's data changes, passing false to
 * invalidateWheel from onChanged and true from onInvalidated.
 */
package com.zensalio.diabetes.widget;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
	final WheelView wheel;

	WheelDataObserver(WheelView wheelview) {
		super();
		wheel = wheelview;
	}

	@Override
	public void onChanged() {
		wheel.invalidateWheel(false);
	}

	@Override
	public void onInvalidated() {
		wheel.invalidateWheel(true);
	}
}
