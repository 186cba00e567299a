/*
 * Base class for wheel adapters. It keeps a list of registered DataSetObservers and supplies no
 * empty-item view, so subclasses only provide the item count and the item views.
 */
package com.zensalio.diabetes.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	@Override
	public View getEmptyItem(View view, ViewGroup viewgroup) {
		return null;
	}

	private List<DataSetObserver> observers;

	@Override
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		// The list is created on the first registration, so unregistering before anything has been
		// registered does nothing.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(dataSetObserver);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		if (observers != null) {
			observers.remove(dataSetObserver);
		}
	}

}
