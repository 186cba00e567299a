/*
 * Shows a horizontal strip of dates and, under it, a list of one profile's blood pressure records
 * for the selected day. Choosing a strip position turns its date into a one-day window and reloads
 * the list for that window. Tapping a record opens AddBloodPressureActivity with request code 2.
 * When that activity returns result -2, the list is reloaded for the same window, the host
 * activity is refreshed and the strip is redrawn so its per-date icons are recomputed.
 * onCreateView must run first, because it fills profileId, dates, the views and the gesture
 * detector that every later call uses.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.BloodPressureListAdapter;
import com.zensalio.diabetes.activity.profile.calendar.CalendarHorizontalAdapter;
import com.zensalio.diabetes.activity.profile.calendar.DateSelectListener;
import com.zensalio.diabetes.activity.profile.calendar.HorizontalListView;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodPressureListFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        IconRefresher, DateSelectListener
{
    /**
     * Shared repository instance that answers both the per-day record counts for the icons and the
     * record queries for the list.
     */
    private DiabetesRepository dataManager = DiabetesRepository.getInstance();
    GestureDetector gestureDetector;
    HorizontalListView calendarList;
    private ListView listView;
    /**
     * Start and end, in milliseconds, of the day last chosen in mySelectIndex; onActivityResult
     * reuses them to reload the same day.
     */
    private long selectedStart;
    private long selectedEnd;
    private int profileId;
    /**
     * Dates shown in the strip, filled in onCreateView; strip positions index straight into this
     * list, so each position must be within its size.
     */
    List<Date> dates;
    private Refreshable host;

    /**
     * Returns a fixed nonzero icon value when the profile has at least one record in the
     * 86,400,000 ms (24 hours) that follow the date's own time, otherwise 0.
     */
    private int iconForDate(Date date)
    {
        long count = dataManager.countBloodPressureInRange(profileId, date.getTime(), date.getTime() + 24 * 60 * 60 * 1000);
        return count > 0 ? 2130837786 : 0;
    }

    /**
     * The profile id goes into the fragment arguments, which onCreateView reads back rather than
     * relying on a constructor field.
     */
    public static BloodPressureListFragment newInstance(int profileId)
    {
        BloodPressureListFragment fragment = new BloodPressureListFragment();

        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupCalendar()
    {
        calendarList.setOnTouchListener(new GestureTouchListener(this));
        calendarList.selectDateListener = this;
        // The fragment is passed to the adapter as its third argument; refreshIcon and
        // refreshPopupCalendarIcon answer its per-date icon queries.
        CalendarHorizontalAdapter adapter = new CalendarHorizontalAdapter(getActivity(),
                dates, this);
        calendarList.setAdapter(adapter);
        calendarList.setOnItemSelectedListener(this);
    }

    private void loadRecords(long start, long end) {
        // A fresh adapter is built on every load, so the list always shows exactly the records of
        // the window passed in.
        List<BloodPressure> records = dataManager.getBloodPressuresInRange(profileId, start, end);
        BloodPressureListAdapter adapter = new BloodPressureListAdapter(getActivity(),
                0, records);
        listView.setAdapter(adapter);
    }

    void openEditor(BloodPressure bloodPressure)
    {
        Intent intent = new Intent();
        intent.putExtra("profileId", this.profileId);
        intent.putExtra("bloodPressure", bloodPressure);
        intent.setClass(getActivity(), AddBloodPressureActivity.class);
        // Request code 2 is the one onActivityResult checks for, so a change here must be matched
        // there.
        startActivityForResult(intent, 2);
    }

    /**
     * Turns a strip position into the window from that date's time to one calendar day later, then
     * reloads the list. Calendar.add counts a local day, so across a daylight saving change the
     * window can be 23 or 25 hours long.
     */
    public void mySelectIndex(int index)
    {
        Date date = (Date)this.dates.get(index);

        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(date);
        this.selectedStart = todayCal.getTimeInMillis();
        todayCal.add(Calendar.DAY_OF_MONTH, 1);
        this.selectedEnd = todayCal.getTimeInMillis();

        loadRecords(selectedStart, selectedEnd);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request 2 with result -2, which the editor's delete and
        // dismiss-and-finish listeners set before finishing; any other result leaves the screen as
        // it is.
        if ((2 == requestCode) && (-2 == resultCode)) {
            loadRecords(this.selectedStart, this.selectedEnd);
            this.host.refresh();
            CalendarHorizontalAdapter adapter = (CalendarHorizontalAdapter)this.calendarList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity has to implement Refreshable, or this cast throws
        // ClassCastException.
        this.host = ((Refreshable)activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootLayout = inflater.inflate(2130903165, container, false);
        // profileId is read here, before any record or icon query needs it.
        this.profileId = getArguments().getInt("profileId");
        
        this.calendarList = ((HorizontalListView)rootLayout.findViewById(R.id.blood_pressure_calendar_horizontal_list_view));
        this.listView = ((ListView)rootLayout.findViewById(R.id.blood_pressure_list_view));
        this.listView.setOnItemClickListener(new ListItemClickListener(this));

        SwipeGestureListener gestureListener = new SwipeGestureListener(this);
        // The detector is created before setupCalendar installs GestureTouchListener, which
        // forwards strip touches to it.
        this.gestureDetector = new GestureDetector(getActivity(), gestureListener);

        this.dates = DateHelper.lastTwoYearDates();
        setupCalendar();
        // Posted to the main thread with a 10 ms delay, so the scroll to today runs only after
        // this view has been returned.
        new Handler().postDelayed(new ScrollToTodayRunnable(this), 10L);
        
        return rootLayout;
    }

    /**
     * Scrolls so that positions past 3 leave three items to their left: with a width unit of 60
     * and position 5 the offset is 60 * (5 - 3) = 120. Positions 0 to 3 all give 0. The list is
     * reloaded only when that offset differs from the strip's current mCurrentX.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        int index = position;
        float dp = DateHelper.screenWidthUnit(getActivity());
        int x = 0;
        if (index > 3) x = (int)(dp * (index - 3));

        if (x != this.calendarList.mCurrentX) {
            this.calendarList.scrollTo(x);
            mySelectIndex(position);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }

    public int refreshIcon(int position)
    {
        Date date = (Date)this.dates.get(position);
        return iconForDate(date);
    }

    /**
     * Parses a yyyy-MM-dd string to that day's start in local time and returns its icon; an
     * unparseable string prints the stack trace and yields 0.
     */
    public int refreshPopupCalendarIcon(String dateStr)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int icon = 0;

        try {
            Date date = format.parse(dateStr);
            icon = iconForDate(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return icon;
    }
}
