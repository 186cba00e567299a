/*
 * Shows one profile's BMI records for a single day, under a horizontal strip of dates spanning the
 * last two years. Selecting a strip cell scrolls the strip and reloads the list for that day,
 * whose bounds are kept in startMillis and endMillis. Tapping a row opens AddBMIActivity, and a -3
 * result from it reloads the list, refreshes the host and redraws the strip. The strip's adapter
 * gets each day's marker from refreshIcon, which is red when the day holds any record.
 */
package com.zensalio.diabetes.activity.profile.bmi;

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
import com.zensalio.diabetes.activity.profile.adapter.BmiListAdapter;
import com.zensalio.diabetes.activity.profile.calendar.CalendarHorizontalAdapter;
import com.zensalio.diabetes.activity.profile.calendar.DateSelectListener;
import com.zensalio.diabetes.activity.profile.calendar.HorizontalListView;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BMIListFragment extends Fragment implements AdapterView.OnItemSelectedListener, IconRefresher, DateSelectListener {

    private int profileId;
    private long startMillis, endMillis;
    private ListView listView;
    HorizontalListView calendarList;
    List<Date> dates;
    private Refreshable hostCallback;
    GestureDetector gestureDetector;
    private DiabetesRepository dataManager = DiabetesRepository.getInstance();

    /**
     * Gives the day marker drawable, or 0 for none: red when the repository counts at least one
     * record in the 24 hours from the date's own time.
     */
    private int iconForDate(Date date) {
        int color = 0;
        final long startMillis = date.getTime();
        final long endMillis = startMillis + 24 * 60 * 60 * 1000;
        long count = dataManager.countBmiInRange(profileId, startMillis, endMillis);
        if (count > 0) {
            color = R.drawable.round_red_bg;
        }
        return color;
    }

    public BMIListFragment() {
        super();
    }

    /**
     * profileId goes into the arguments bundle, which Android keeps across fragment re-creation;
     * onCreateView reads it back from there.
     */
    public static BMIListFragment newInstance(int profileId) {
        BMIListFragment fragment = new BMIListFragment();

        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs calendarList and dates set first, as onCreateView does; touches go to gestureDetector,
     * which is built before this runs.
     */
    private void setupCalendar() {
        calendarList.setOnTouchListener(new BMIListTouchListener(this));
        calendarList.selectDateListener = this;
        CalendarHorizontalAdapter calendarHorizontalAdapter = new CalendarHorizontalAdapter(getActivity(), dates, this);

        calendarList.setAdapter(calendarHorizontalAdapter);
        calendarList.setOnItemSelectedListener(this);
    }

    private void loadBmiList(long startMillis, long endMillis) {
        List<BMI> bmiList = dataManager.getBmisInRange(profileId, startMillis, endMillis);
        BmiListAdapter bmiCallback = new BmiListAdapter(getActivity(), 0, bmiList);
        listView.setAdapter(bmiCallback);
    }

    void openBmiDetail(BMI bmiRecord) {
        Intent intent = new Intent();
        intent.putExtra("profileId", profileId);
        intent.putExtra("BMI", bmiRecord);
        intent.setClass(getActivity(), AddBMIActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Stores the chosen day's start and the same time one calendar day later, so a later reload in
     * onActivityResult uses the same day.
     */
    @Override
    public void mySelectIndex(int index) {
        Date date = dates.get(index);
        Calendar dayStart = Calendar.getInstance();
        dayStart.setTime(date);
        startMillis = dayStart.getTimeInMillis();

        dayStart.add(Calendar.DATE, 1);
        endMillis = dayStart.getTimeInMillis();

        loadBmiList(startMillis, endMillis);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail screen's -3 result, set there on delete or dismiss, triggers the reload.
        if (3 == requestCode && -3 == resultCode) {
            loadBmiList(startMillis, endMillis);
            hostCallback.refresh();
            CalendarHorizontalAdapter adapter = (CalendarHorizontalAdapter) calendarList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Refreshable, or this cast throws ClassCastException.
        hostCallback = (Refreshable) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi_list, container, false);
        Bundle arguments = getArguments();
        profileId = arguments.getInt("profileId");

        calendarList = (HorizontalListView) view.findViewById(R.id.calendarList);
        listView = (ListView) view.findViewById(R.id.bmiList);
        listView.setOnItemClickListener(new BMIListItemClickListener(this));

        gestureDetector = new GestureDetector(getActivity(), new BMIListGestureListener(this));

        // dates must exist before setupCalendar hands it to the strip's adapter and before the
        // posted scroll reads it.
        dates = DateHelper.lastTwoYearDates();
        setupCalendar();

        Handler postHandler = new Handler();
        // The scroll to today is posted 10 ms ahead, so it runs on this thread's looper after
        // onCreateView has returned.
        postHandler.postDelayed(new BMIListScrollRunnable(this), 10);
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // for each days -> reduce 3
        float screenWidthUnit = DateHelper.screenWidthUnit(getActivity());
        // The offset is (index - 3) units: index 10 with a unit of 100 gives 700, and indexes 0 to
        // 3 give 0.
        int toXOffset = 0;

        if (index > 3)
            toXOffset = (int) ((index - 3) * screenWidthUnit);

        int selected = (int) toXOffset;
        // Reloads only when the offset differs from the strip's mCurrentX; while the strip sits at
        // 0, indexes 0 to 3 leave the list unchanged.
        if (selected != calendarList.mCurrentX) {
            calendarList.scrollTo(toXOffset);
            mySelectIndex(index);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public int refreshIcon(int position) {
        Date date = dates.get(position);
        int resource = iconForDate(date);
        return resource;
    }

    /**
     * Parses the string in the default time zone to midnight of that day; an unparseable string
     * prints the stack trace and gives 0, meaning no marker.
     */
    @Override
    public int refreshPopupCalendarIcon(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dateFormat.parse(dateTime);
            int resource = iconForDate(date);
            return resource;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
