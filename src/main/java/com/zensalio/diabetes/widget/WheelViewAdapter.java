package com.zensalio.diabetes.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that builds item views for WheelView. AbstractWheelAdapter supplies the observer
 * bookkeeping and a null empty item.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a View that displays the data at the specified position.
	 * 
	 * @return A view corresponding to the data at the specified position.
	 */
	View getItem(int i, View view, ViewGroup viewgroup);

	/**
	 * Gets value for empty item
	 * 
	 * @return the value for empty item
	 */
	View getEmptyItem(View view, ViewGroup viewgroup);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param dataSetObserver
	 *            the object to notify of changes
	 */
	void registerDataSetObserver(DataSetObserver dataSetObserver);

	/**
	 * Unregisters a previously registered observer that is called when changes
	 * happen to the data used by this adapter.
	 * 
	 * @param dataSetObserver
	 *            the object to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
