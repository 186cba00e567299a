/*
 * Passes adapter notices on to the list: onChanged flags dataChanged so the next layout rebuilds
 * at the current offset, while onInvalidated resets fully through rebuild.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	ListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.rebuild();
		listView.invalidate();
		listView.requestLayout();
	}
}
