package com.zensalio.diabetes.widget;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * What a SearchPanel asks of its screen: the results for a search text (null when nothing
 * matches) and what to do when a result is tapped.
 */
public interface LearnListCallback {
	ArrayAdapter getSearchAdapter(String filter);

	void onSearchItemClick(AdapterView<?> adapterView, int position);
}
