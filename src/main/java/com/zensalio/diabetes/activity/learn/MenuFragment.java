package com.zensalio.diabetes.activity.learn;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zensalio.diabetes.R;

/**
 * Slide-out section menu of a lesson reader: the category's name as a header row, then one row per
 * section (string resources <prefix>1..<count>). A tap hands the row's position to the reader, so
 * row n is page n. This one serves SelfMonitorActivity.
 */
public class MenuFragment extends ListFragment {

	private final StageSelectListener listener;
	private final int titleId;
	private final String sectionKeyPrefix;
	private final int sectionCount;

	public MenuFragment() {
		this(null);
	}

	public MenuFragment(StageSelectListener listener) {
		this(listener, R.string.learn_monitor, "learn_self_monitor_section_", 6);
	}

	MenuFragment(StageSelectListener listener, int titleId, String sectionKeyPrefix, int sectionCount) {
		this.listener = listener;
		this.titleId = titleId;
		this.sectionKeyPrefix = sectionKeyPrefix;
		this.sectionCount = sectionCount;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1);
		adapter.add(getString(titleId));
		for (int i = 1; i <= sectionCount; i++) {
			adapter.add(getString(getResources().getIdentifier(sectionKeyPrefix + i, "string",
					getActivity().getPackageName())));
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		StageSelectListener target = listener;
		if (target == null && getActivity() instanceof StageSelectListener) {
			target = (StageSelectListener) getActivity();
		}
		if (target != null) {
			target.onSelect(position);
		}
	}
}
