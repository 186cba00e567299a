/*
 * Adapts the picker's months to list rows, one MonthView per month. Each position indexes both
 * view.cells, for the month's header data, and view.cellRows, for its week grid, so the two lists
 * must keep the same length and order.
 */
package com.zensalio.diabetes.timessquare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Renders an {@link MonthView} using information from our {@link CalendarPickerView}. */
/*package*/class MonthAdapter extends BaseAdapter {
    final CalendarPickerView view;
    private final LayoutInflater inflater;

    MonthAdapter(CalendarPickerView view) {
        this.view = view;
        inflater = LayoutInflater.from(view.getContext());
    }

    @Override
    public int getCount() {
        return view.cells.size();
    }

    @Override
    public Object getItem(int position) {
        return view.cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // List rows are never enabled. Selection works through the cell listener given to each
        // MonthView, not through list item clicks.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast to MonthView. New rows are built with the view's weekday format,
        // cell listener and shared today calendar.
        MonthView monthView = (MonthView) convertView;
        if (monthView == null) {
            monthView =
                    MonthView.create(parent, inflater, view.weekdayNameFormat, view.listener, view.today);
        }

        MonthDescriptor monthDescriptor =  view.cells.get(position);
        List<List<MonthCellDescriptor>> cal =  view.cellRows.get(position);
        monthView.initialize(monthDescriptor, cal, view.iconProvider);

        return monthView;
    }
}
