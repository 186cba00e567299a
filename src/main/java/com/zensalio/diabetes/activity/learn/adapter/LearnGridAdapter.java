/*
 * Builds the six cells of the learn menu grid: calculator, four learning categories and news. Each
 * cell comes from two parallel arrays of labels and icons. Only the news cell at position 5 adds a
 * badge with the repository's unread update count. Each call inflates a new cell and queries the
 * repository again, so the badge reflects the data at draw time.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;

public class LearnGridAdapter extends BaseAdapter {
	private Context context;
	private DiabetesRepository repository = DiabetesRepository.getInstance();
	
	private Integer[] labelIds = {R.string.menu_calculator, R.string.menu_daily_care,
			R.string.menu_diet, R.string.menu_monitor, R.string.menu_exercise,
			R.string.news};
	
	private Integer[] iconIds = {R.drawable.ic_calculator, R.drawable.ic_daily_care,
			R.drawable.ic_diet, R.drawable.ic_monitor, R.drawable.ic_exercise,
			R.drawable.ic_news};
	
	public LearnGridAdapter(Context context) {
		this.context = context;		
	}

	@Override
	public int getCount() {
		// The count comes from iconIds only, so labelIds must have at least as many entries.
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View re, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_diease_menu, null);
		
		if(position < iconIds.length) {
			TextView title = (TextView) rowView.findViewById(R.id.title);
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);					
			icon.setImageResource(iconIds[position]);
			title.setText(labelIds[position]);
			
			// Position 5 is the news entry, the last element of both arrays.
			if(5 == position) {
				TextView tv = (TextView) rowView.findViewById(R.id.new_hint);

				int updateCount = repository.countUnreadUpdates();
				// With zero unread updates the badge stays as the layout inflates it.
				if (updateCount != 0) {
					String textUpdate = String.valueOf(updateCount);
					// Counts above 99 show as "99+", so 150 shows "99+" while 42 shows "42".
					if (updateCount > 99) {
						textUpdate = "99+";
					}
					tv.setText(textUpdate);
					tv.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return rowView;
	}
}
