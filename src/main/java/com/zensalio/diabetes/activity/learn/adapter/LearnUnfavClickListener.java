/*
 * Clears the favourite flag on one Learn row when its delete button is clicked. It persists the
 * change, removes the row and marks favourites as not yet uploaded.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.view.View;

import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.utils.PrefsHelper;

class LearnUnfavClickListener implements View.OnClickListener {
	final LearnAdapter adapter;

	final Learn learn;

	final int position;

	LearnUnfavClickListener(LearnAdapter learnadapter, Learn learn, int i) {
		super();
		adapter = learnadapter;
		this.learn = learn;
		position = i;		
	}

	@Override
	public void onClick(View view) {
		learn.setFav(false);
		adapter.repository.updateLearn(learn);
		// Removes by the position captured when the row was drawn, which is only right while the
		// list has not changed since then.
		adapter.items.remove(position);
		PrefsHelper.saveFavUploaded(adapter.context, false);
		// One fewer Learn item moves the Learn/Update boundary down by one, so later Update rows
		// are still cast to the right type.
		adapter.learnCount--;
		adapter.notifyDataSetChanged();
	}

}
