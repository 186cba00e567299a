/*
 * Builds the cells of a horizontal date strip from a list of dates, one cell per date, each a
 * seventh of the screen width. A cell shows the day of month, a month string, and an icon whose
 * resource id the listener returns for that position. The cell at mSelectedIndex gets a dark blue
 * day and a visible month; HorizontalListView.notifySelection writes that index and calls
 * notifyDataSetChanged.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarHorizontalAdapter extends BaseAdapter {
	private int columnCount = 7;
	private Context context;
	private LayoutInflater inflater;
	private List<Date> dates;
	/**
	 * Public so HorizontalListView can set it; it starts at 0, so the first date is highlighted
	 * until a selection arrives.
	 */
	public int mSelectedIndex;
	private int cellWidth;

	private DateSelectListener listener;

	public CalendarHorizontalAdapter(Context context, List<Date> dates, DateSelectListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.dates = dates;
		this.listener = listener;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Point screenDimension = new Point();
		wm.getDefaultDisplay().getSize(screenDimension);
		// Integer division drops the remainder, e.g. a 1080 px screen gives 154 px cells with 2 px
		// left over.
		cellWidth = screenDimension.x / columnCount;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = inflater.inflate(R.layout.calendar_cell, null);
		

		View calendarDetailCell = convertView.findViewById(R.id.calendarDetailCell);

		ViewGroup.LayoutParams params = calendarDetailCell.getLayoutParams();
		params.width = cellWidth;
		
		calendarDetailCell.setLayoutParams(params);

		Date date = this.dates.get(position);

		String day = new SimpleDateFormat("dd").format(date);
		String month = new SimpleDateFormat("MM").format(date);

		TextView tv = (TextView) convertView.findViewById(R.id.tv_day);
		tv.setText(day);

		// Month text "01" to "12" becomes 1 to 12 for the resource lookup.
		int monthInt = Integer.parseInt(month);

		TextView monthView = (TextView) convertView.findViewById(R.id.monthTextView);

		monthView.setText(AppUtils.getResourceString(context, monthInt));

		ImageView iconView = (ImageView) convertView.findViewById(R.id.largeIcon);

		int iconId = listener.refreshIcon(position);

		iconView.setImageResource(iconId);

		// Other cells need no reset because each call inflates a new view.
		if (this.mSelectedIndex == position) {
			tv.setTextColor(context.getResources().getColor(R.color.dark_blue));
			monthView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
