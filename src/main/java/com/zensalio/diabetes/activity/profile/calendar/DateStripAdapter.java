/*
 * Binds each date to a strip cell: getView reuses or inflates the cell, writes its day and short
 * month, colours it against the superclass's mSelectedIndex and sets its icon from takenStates.
 * takenStates and selectedView are public, so callers fill the map and read the selected cell; a
 * changed map shows only in cells drawn after the change.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Day strip of CalendarActivity: five days per screen width, each with its taken icon from
 * takenStates (yyyy-MM-dd to drawable id). The selected day is black, the others white.
 */
public class DateStripAdapter extends CalendarHorizontalAdapter {
	private final Context context;
	final List<Date> dates;
	private final int cellWidth;
	public View selectedView;
	public Map<String, Integer> takenStates = new HashMap<String, Integer>();

	public DateStripAdapter(Context context, List dates) {
		super(context, dates, null);
		this.context = context;
		this.dates = dates;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point screenDimension = new Point();
		wm.getDefaultDisplay().getSize(screenDimension);
		// Integer division drops the remainder, e.g. a 1080 px wide display gives 216 px cells.
		// The width is read once, here, so it keeps that value for the adapter's life.
		cellWidth = screenDimension.x / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.horizontal_cell, null);
		// Set on every bind, since a reused cell may come from anywhere in the strip.
		view.setMinimumWidth(cellWidth);
		Date date = dates.get(position);
		TextView dayText = (TextView) view.findViewById(R.id.day_text);
		TextView monthText = (TextView) view.findViewById(R.id.month_text);
		dayText.setText(new SimpleDateFormat("dd").format(date));
		monthText.setText(new SimpleDateFormat("MMM").format(date));
		int color = position == mSelectedIndex ? Color.BLACK : Color.WHITE;
		dayText.setTextColor(color);
		monthText.setTextColor(color);
		// selectedView changes only when the selected position is drawn, so it holds the last cell
		// bound for that day.
		if (position == mSelectedIndex) {
			selectedView = view;
		}
		// The key has to match the yyyy-MM-dd keys of takenStates. A day not in the map gets
		// resource 0, which leaves the reused cell with no icon rather than the icon of its
		// previous day.
		Integer state = takenStates.get(new SimpleDateFormat("yyyy-MM-dd").format(date));
		((ImageView) view.findViewById(R.id.state_icon)).setImageResource(state == null ? 0 : state);
		return view;
	}
}
