/*
 * Shows a horizontal strip of dates from DateHelper.lastTwoYearDates above a list of one profile's
 * switched-on alerts. Each date gets an icon showing whether its scheduled medicines were all
 * taken, partly taken or not taken. onCreateView loads the alerts, builds both adapters and then
 * scrolls to today after a short delay. Selecting a date scrolls the strip and passes that date to
 * the alert list. Coming back cancelled from the add-treatment screen reloads the alerts in place
 * and redraws both lists. Background and dialog callbacks are forwarded to the host activity as
 * RangeActionListener events.
 */
package com.zensalio.diabetes.activity.profile.treatment;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.AlertCalendarAdapter;
import com.zensalio.diabetes.activity.profile.calendar.CalendarHorizontalAdapter;
import com.zensalio.diabetes.activity.profile.calendar.DateSelectListener;
import com.zensalio.diabetes.activity.profile.calendar.HorizontalListView;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;
import com.zensalio.diabetes.activity.profile.host.RangeActionListener;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.utils.AlertTimeComparator;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TreatmentCalendarFragment extends Fragment implements AdapterView.OnItemSelectedListener, IconRefresher, DateSelectListener, BooleanCallback, BackgroundCallback {
    GestureDetector gestureDetector;
    HorizontalListView calendarView;
    private ListView alertListView;
    private LinearLayout emptyView;
    private RangeActionListener fragmentListener;

    private DiabetesRepository database = DiabetesRepository.getInstance();
    private Refreshable calendarListener;

    /**
     * The same list object is handed to AlertCalendarAdapter, which is why a reload clears and
     * refills it instead of replacing it.
     */
    private List<Alert> alerts;
    int profileId;

    /**
     * Index i in this list is position i in the calendar strip; refreshIcon, mySelectIndex and
     * ScrollToTodayTask all index into it.
     */
    List<Date> dates;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private boolean pendingRefresh = false;

    @Override
    public void onResult(boolean hasAlert) {
        if (hasAlert) {
            alertListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            alertListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The profile id travels in the arguments Bundle and is read back in onCreateView.
     */
    public static TreatmentCalendarFragment newInstance(int profileId) {
        TreatmentCalendarFragment fragment = new TreatmentCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("profileId", profileId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeIcon() {
        CalendarHorizontalAdapter adapter = (CalendarHorizontalAdapter)calendarView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int refreshIcon(int index) {
        // Asks the host to refresh on every icon request, then computes the icon for the date at
        // this strip position.
        calendarListener.refresh();
        Date date = dates.get(index);
        String dateStr = dateFormat.format(date);
        return resolveDateIcon(date, dateStr);
    }

    @Override
    public int refreshPopupCalendarIcon(String dateStr) {
        Date date = new Date();
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return resolveDateIcon(date, dateStr);
    }

    /**
     * Returns a drawable id, or 0 for no icon. An icon is chosen only when some non-deleted alert
     * is scheduled on that weekday and the date is no later than the end of today.
     */
    private int resolveDateIcon(Date date, String dateStr) {
        int result = 0;
        Calendar today = Calendar.getInstance();
        // Set to 23:59:59 of the current day, so any time up to and including today compares
        // lower.
        Calendar midnight = Calendar.getInstance();
        today.setTime(date);
        midnight.set(Calendar.HOUR_OF_DAY, 23);
        midnight.set(Calendar.MINUTE, 59);
        midnight.set(Calendar.SECOND, 59);

        Result resultModel;
        boolean activeAlert = false;
        boolean allTaken = false;
        boolean someTaken = false;
        int restAlertCount = 0;
        int takenCount = 0;
        for (int i = 0; i < alerts.size(); i++) {
            int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
            // Remaps Sunday-first DAY_OF_WEEK to Monday=1..Sunday=7, the form weekDay strings
            // use, in every locale. Sunday: ((1+5)%7)+1 = 7; Monday: ((2+5)%7)+1 = 1.
            dayOfWeek = ((dayOfWeek + 5) % 7) + 1;
            // A stored Result for this alert and this day means that dose was taken.
            resultModel = database.getResultByAlertAndDate(alerts.get(i).getId(), dateStr);
            if (resultModel != null) {
                ++takenCount;
            } else {
                // Untaken alerts that are deleted or not scheduled on this weekday are counted
                // here, so they are left out of the expected total.
                if (alerts.get(i).isDeleted() || !alerts.get(i).getWeekDay().contains(String.valueOf(dayOfWeek))) {
                    ++restAlertCount;
                }
            }

            if (!alerts.get(i).isDeleted() && alerts.get(i).getWeekDay().contains(String.valueOf(dayOfWeek))) {
                activeAlert = true;
            }
        }

        // Example: with 4 alerts, one of them unscheduled and untaken (restAlertCount 1), and 3
        // results found, takenCount 3 equals 4 minus 1, so all are taken. With only 2 results the
        // day is partly taken.
        if (takenCount == 0) {
            allTaken = false;
            someTaken = false;
        } else if (takenCount == alerts.size() - restAlertCount) {
            allTaken = true;
            someTaken = false;
        } else {
            allTaken = false;
            someTaken = true;
        }

        // Future dates and days with no active alert keep result 0.
        if (activeAlert && today.compareTo(midnight) < 0) {
            if (allTaken) {
                result = R.drawable.treatment_calendar_all_medicine_taken;
            } else if (someTaken) {
                result = R.drawable.treatment_calendar_medicine_partially_taken;
            } else {
                result = R.drawable.treatment_calendar_medicine_not_taken;
            }
        }
        return result;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both Refreshable and RangeActionListener, or these
        // casts throw ClassCastException.
        calendarListener = (Refreshable) activity;
        fragmentListener = (RangeActionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.treatment_calendar, container, false);
        // Read before loadAlerts and before the add button can be clicked, because both depend on
        // it.
        profileId = getArguments().getInt("profileId");

        calendarView = (HorizontalListView) layout.findViewById(R.id.calendar);
        alertListView = (ListView)layout.findViewById(R.id.treatment_alert_calendar_list);
        emptyView = (LinearLayout) layout.findViewById(R.id.alert_emptyview);
        Button addButton = (Button)layout.findViewById(R.id.add_alert_button);
        addButton.setOnClickListener(new AddTreatmentClickListener(this));

        alerts = loadAlerts();
        alertListView.setAdapter(new AlertCalendarAdapter(getActivity(), this, this, alerts));

        CalendarGestureListener gestureListener = new CalendarGestureListener(this);
        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        // Must be filled before setupCalendar, whose adapter is built on this list.
        dates = DateHelper.lastTwoYearDates();
        setupCalendar();

        Handler lastStateHandler = new Handler();
        // Posted with a 10 ms delay rather than run here, while the view is still being created.
        lastStateHandler.postDelayed(new ScrollToTodayTask(this), 10);
        return layout;
    }

    private void setupCalendar() {
        calendarView.setOnTouchListener(new WebTouchListener(this));
        calendarView.selectDateListener = this;
        CalendarHorizontalAdapter adapter = new CalendarHorizontalAdapter(getActivity(), dates, this);
        calendarView.setAdapter(adapter);
        calendarView.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the selected date at the fourth visible cell. Positions 0 to 3 scroll to 0, and
        // position 10 scrolls to 7 width units.
        float unit = DateHelper.screenWidthUnit(getActivity());
        int x = 0;
        if (position > 3) {
            x = (int) (unit * (position - 3));
        }
        // When the offset equals the current scroll, this method neither scrolls nor updates the
        // alert list. For example, selecting positions 0 to 3 while the strip is at its start
        // changes nothing here.
        if (x != calendarView.mCurrentX) {
            calendarView.scrollTo(x);
            mySelectIndex(position);
        }
    }

    @Override
    public void mySelectIndex(int index) {
        Date date = dates.get(index);
        AlertCalendarAdapter alertAdapter = (AlertCalendarAdapter) alertListView.getAdapter();
        alertAdapter.setDate(dateFormat.format(date));
        alertAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result from the add-treatment request (code 6) triggers a reload;
        // RESULT_OK does not.
        if (requestCode == 6 && resultCode == Activity.RESULT_CANCELED) {
            // Refilled in place so that AlertCalendarAdapter, which holds this same list, sees the
            // new alerts.
            alerts.clear();
            alerts.addAll(loadAlerts());
            AlertCalendarAdapter alertCalendarAdapter = (AlertCalendarAdapter) alertListView.getAdapter();
            alertCalendarAdapter.notifyDataSetChanged();
            calendarListener.refresh();
            CalendarHorizontalAdapter adapter = (CalendarHorizontalAdapter)calendarView.getAdapter();
            // Redrawing the strip makes it request every icon again, now using the new alerts.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops alerts that are switched off and sorts the rest with AlertTimeComparator.
     */
    private List<Alert> loadAlerts() {
        List<Alert> alerts = database.getAlertsByProfile(profileId);
        Iterator<Alert> iterator = alerts.iterator();
        while (iterator.hasNext()) {
            if (! iterator.next().isAlertOn()) {
                iterator.remove();
            }
        }
        Collections.sort(alerts, new AlertTimeComparator());
        return alerts;
    }

    @Override
    public void showBackground() {
        fragmentListener.onCancel();
    }

    @Override
    public void hideBackground() {
        fragmentListener.onConfirm();
    }
    @Override
    public void showWebViewDialog() {
        fragmentListener.onReset();
    }

}
