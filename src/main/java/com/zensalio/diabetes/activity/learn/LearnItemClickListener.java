/*
 * Opens a screen for each tapped cell of the learn grid. Positions 1 to 4 open LearnDetailActivity
 * with a category extra, 5 opens UpdateActivity, and 0 opens CalculatorActivity with the current
 * profile id. The cases follow the same order as LearnGridAdapter's labels. The position also
 * serves as the request code, so onActivityResult can tell which screen returned.
 */
package com.zensalio.diabetes.activity.learn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.activity.update.UpdateActivity;

class LearnItemClickListener implements AdapterView.OnItemClickListener {
	final LearnActivity activity;

	LearnItemClickListener(LearnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent detailIntent = new Intent();
		switch(position) {
		case 1:
			detailIntent.setClass(activity, LearnDetailActivity.class);
			detailIntent.putExtra("learnCategory", "DailyCare");
			break;
		case 2:
			detailIntent.setClass(activity, LearnDetailActivity.class);
			detailIntent.putExtra("learnCategory", "Diet");
			break;
		case 3:
			detailIntent.setClass(activity, LearnDetailActivity.class);
			detailIntent.putExtra("learnCategory", "SelfMonitor");
			break;
		case 4:
			detailIntent.setClass(activity, LearnDetailActivity.class);
			detailIntent.putExtra("learnCategory", "Exercise");
			break;
		case 5:
			detailIntent.setClass(activity, UpdateActivity.class);
			break;
		case 0: 
			detailIntent.setClass(activity, CalculatorActivity.class);
			// This requires the activity to be hosted inside MainActivity, since its parent is
			// cast to MainActivity to read the profile id.
			detailIntent.putExtra("profileId", ((MainActivity) activity.getParent()).getProfileId());
			break;
		}
		
		activity.startActivityForResult(detailIntent, position);
	}

}
