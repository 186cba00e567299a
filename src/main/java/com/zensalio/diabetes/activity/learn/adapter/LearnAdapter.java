/*
 * Shows a single list of favourites. The first learnCount items are Learn objects and any after
 * them are Update objects, and each row has a delete button that clears the favourite. For
 * example, with learnCount 2 and items [L1, L2, U1], position 2 is drawn as an Update. The
 * unfavourite listeners remove rows from items and keep learnCount in step, so the boundary stays
 * correct after deletions.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Update;

import java.util.List;

public class LearnAdapter extends ArrayAdapter {
	Context context;
	List items;
	int learnCount = 0;
	DiabetesRepository repository = DiabetesRepository.getInstance();
	/**
	 * When true, every row shows its delete button. When false, the button keeps the visibility
	 * set in the layout.
	 */
	private Boolean editMode = false;

	public LearnAdapter(Context context, int resId, List items, int learnCount) {
		super(context, resId, items);
		this.context = context;
		this.items = items;
		this.learnCount = learnCount;
	}

	public Boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View re, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_learn_delete, null);
		TextView title = (TextView) rowView.findViewById(R.id.title);
		View deleteButton = rowView.findViewById(R.id.delete);
		if(editMode) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		// Learn rows whose title is one of two fixed placeholder strings get a category name added
		// in front. Other titles, and categories not listed here, are shown unchanged.
		if(position < learnCount) {
			Learn learn = (Learn) getItem(position);
			String prefix = "";
			if(learn.getCategory().equals("DailyCare") 
					&& (learn.getTitle().equals("标题") || learn.getTitle().equals("内容简介"))) {
				prefix = context.getString(R.string.learn_daily_care);
			}else if(learn.getCategory().equals("Diet") 
					&& (learn.getTitle().equals("标题") || learn.getTitle().equals("内容简介"))) {
				prefix = context.getString(R.string.learn_diet);
			}else if(learn.getCategory().equals("Exercise") 
					&& (learn.getTitle().equals("标题") || learn.getTitle().equals("内容简介"))) {
				prefix = context.getString(R.string.learn_exercise);
			}else if(learn.getCategory().equals("InsulinInjection") 
					&& (learn.getTitle().equals("标题") || learn.getTitle().equals("内容简介"))) {
				prefix = context.getString(R.string.learn_insulin_injection);
			}else if(learn.getCategory().equals("SelfMonitor") 
					&& (learn.getTitle().equals("标题") || learn.getTitle().equals("内容简介"))) {
				prefix = context.getString(R.string.learn_monitor);
			}			
			title.setText(prefix + learn.getTitle());
			// Each listener captures this row's position, so the list must be redrawn after any
			// removal for the other rows' positions to stay valid; both listeners call
			// notifyDataSetChanged.
			deleteButton.setOnClickListener(new LearnUnfavClickListener(this, learn, position));
		}else {
			Update update = (Update) getItem(position);
			title.setText(update.getTitle());
			deleteButton.setOnClickListener(new UpdateUnfavClickListener(this, update, position));
		}
		return rowView;
	}
}
