/*
 * Clears the favourite flag on one Update row when its delete button is clicked, saves the change
 * and removes the row. Update rows come after all Learn rows, so learnCount stays the same.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.view.View;

import com.zensalio.diabetes.model.Update;

class UpdateUnfavClickListener implements View.OnClickListener {
	final LearnAdapter adapter;

	final Update update;

	final int position;

	UpdateUnfavClickListener(LearnAdapter learnadapter, Update update, int i) {
		super();
		adapter = learnadapter;
		this.update = update;
		position = i;		
	}

	@Override
	public void onClick(View view) {
		update.setFav(false);
		adapter.repository.updateUpdate(update);
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}

}
