/*
 * Shows one profile's blood glucose history as three tabs, daily, weekly and monthly, each a
 * fragment created on first use and afterwards hidden or shown in one container. As Refreshable
 * and DateRangeProvider it exposes the start and end calendars, the profile's Range and readings
 * rendered as text. syncCalendars keeps the calendars aligned with the repository's first and last
 * readings. refresh uses dirty flags to tell the weekly and monthly fragments whether to reset or
 * only redraw. The activity also sends tracking events, starts upload and delete calls on each
 * resume, and builds share requests for whichever tab is visible.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.widget.OnPopupActionListener;
import com.zensalio.diabetes.widget.OptionPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BloodGlucoseActivity extends Activity implements View.OnClickListener,
        Refreshable, DateRangeProvider, OnPopupActionListener {

    private FragmentManager fragmentManager;
    private BloodGlucoseDailyFragment dailyFragment;
    private BloodGlucoseWeeklyFragment weeklyFragment;
    private BloodGlucoseMonthlyFragment monthlyFragment;
    private Button dailyButton, weeklyButton, monthlyButton;
    private DiabetesRepository database = DiabetesRepository.getInstance();
    /**
     * syncCalendars replaces these objects rather than mutating them, so a Calendar obtained
     * earlier from getStartDate or getEndDate keeps the old date.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * True means the fragment must be reset with setCalendar on the next refresh instead of only
     * redrawn. Both start true, but refresh clears a flag while its fragment does not exist.
     */
    private boolean weeklyDirty = true, monthlyDirty = true;
    private ImageView shareView;
    private View maskView;
    private int profileId;
    private Range range;
    private Profile profile;
    private String profileServerId = "";
    /**
     * The last share span, formatted by share from the visible fragment's times.
     */
    private String startText = "", endText = "";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Once a flag is set, sendTrack skips that tab's dashboard request for the rest of this
     * activity instance.
     */
    private boolean dailySent = false, weeklySent = false, monthlySent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blood_glucose);

        Intent intent = getIntent();
        // profileId defaults to 0 here. profile and range are loaded once and are not reloaded on
        // resume.
        profileId = intent.getIntExtra("profileId", 0);
        profile = database.getProfile(profileId);
        profileServerId = intent.getStringExtra("profileServerId");
        range = database.getRangeById(profileId);

        initViews();

        // Only the daily fragment exists after showTab(0), so the refresh below updates the
        // calendars and clears both dirty flags without touching weekly or monthly.
        fragmentManager = getFragmentManager();
        showTab(0);
        refresh();
    }

    private void initViews() {
        dailyButton = (Button) findViewById(R.id.activity_blood_glucose_daily);
        weeklyButton = (Button) findViewById(R.id.activity_blood_glucose_weekly);
        monthlyButton = (Button) findViewById(R.id.activity_blood_glucose_monthly);
        findViewById(R.id.activity_blood_glucose_back).setOnClickListener(this);
        dailyButton.setOnClickListener(this);
        weeklyButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.activity_blood_glucose_share);
        shareView.setOnClickListener(this);
        maskView = findViewById(R.id.activity_blood_glucose_layout_mask);
    }

    /**
     * Every tab is reset to its plain style and every existing fragment is hidden in the same
     * transaction. The chosen tab is then highlighted and its fragment added on first use or
     * shown. Fragments are never removed, so their state survives tab switches. Index 0, 1 and 2
     * map to tracking ids 1, 2 and 3.
     */
    private void showTab(int index) {
        resetTabs();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                dailyButton.setBackgroundResource(R.drawable.blood_glucose_daily_selected);
                dailyButton.setTextColor(getResources().getColor(R.color.selected_tab_text_color));
                if (null == dailyFragment) {
                    dailyFragment = BloodGlucoseDailyFragment.newInstance(profileId);
                    ft.add(R.id.activity_blood_glucose_container, dailyFragment);
                } else {
                    ft.show(dailyFragment);
                }
                trackTabView(1);
                break;
            case 1:
                weeklyButton.setBackgroundResource(R.drawable.blood_glucose_week_selected);
                weeklyButton.setTextColor(getResources().getColor(R.color.selected_tab_text_color));
                if (null == weeklyFragment) {
                    weeklyFragment = BloodGlucoseWeeklyFragment.newInstance();
                    ft.add(R.id.activity_blood_glucose_container, weeklyFragment);
                } else {
                    ft.show(weeklyFragment);
                }
                trackTabView(2);
                break;
            case 2:
                monthlyButton.setBackgroundResource(R.drawable.blood_glucose_month_selected);
                monthlyButton.setTextColor(getResources().getColor(R.color.selected_tab_text_color));
                if (null == monthlyFragment) {
                    monthlyFragment = BloodGlucoseMonthlyFragment.newInstance();
                    ft.add(R.id.activity_blood_glucose_container, monthlyFragment);
                } else {
                    ft.show(monthlyFragment);
                }
                trackTabView(3);
                break;
        }
        ft.commit();
    }

    /**
     * Tracking id 1 is daily, 2 weekly and 3 monthly. Failures are printed and ignored, and any
     * other index sends nothing.
     */
    private void trackTabView(int index) {
        switch (index) {
            case 1:
                try {
                    PrefsHelper.sendTrackingEventWithType(this, "100029670&rt=2&o=&ViewPage=GlucoseDaily");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    PrefsHelper.sendTrackingEventWithType(this, "100029671&rt=2&o=&ViewPage=GlucoseWeekly");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    PrefsHelper.sendTrackingEventWithType(this, "100029672&rt=2&o=&ViewPage=GlucoseMonthly");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void resetTabs() {
        dailyButton.setBackgroundResource(R.drawable.blood_glucose_daily);
        weeklyButton.setBackgroundResource(R.drawable.blood_glucose_week);
        monthlyButton.setBackgroundResource(R.drawable.blood_glucose_month);
        dailyButton.setTextColor(getResources().getColor(R.color.main_view_background));
        weeklyButton.setTextColor(getResources().getColor(R.color.main_view_background));
        monthlyButton.setTextColor(getResources().getColor(R.color.main_view_background));
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (dailyFragment != null) {
            transaction.hide(dailyFragment);
        }
        if (weeklyFragment != null) {
            transaction.hide(weeklyFragment);
        }
        if (monthlyFragment != null) {
            transaction.hide(monthlyFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // In the dashboard request, Type is 2 for daily, 0 for weekly and 1 for monthly, and
        // Category is always 0.
        switch (view.getId()) {
            case R.id.activity_blood_glucose_back:
                // Result code 11 is set both here and on the hardware back key.
                setResult(11);
                finish();
                break;
            case R.id.activity_blood_glucose_share:
                showSharePopup();
                break;
            case R.id.activity_blood_glucose_daily:
                showTab(0);
                sendTrack(buildRequest(0, 2), dailySent);
                dailySent = true;
                break;
            case R.id.activity_blood_glucose_weekly:
                showTab(1);
                sendTrack(buildRequest(0, 0), weeklySent);
                weeklySent = true;
                break;
            case R.id.activity_blood_glucose_monthly:
                showTab(2);
                sendTrack(buildRequest(0, 1), monthlySent);
                monthlySent = true;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the result is set here. The key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(11);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A dirty fragment is reset through setCalendar, while a clean one only redraws through
     * drawTable. Each flag is cleared once acted on, and also when its fragment does not exist
     * yet.
     */
    @Override
    public void refresh() {
        syncCalendars();
        if (null != weeklyFragment) {
            if (weeklyDirty) {
                weeklyFragment.setCalendar();
                weeklyDirty = false;
            } else {
                weeklyFragment.drawTable();
            }
        } else {
            weeklyDirty = false;
        }
        if (null != monthlyFragment) {
            if (monthlyDirty) {
                monthlyFragment.setCalendar();
                monthlyDirty = false;
            } else {
                monthlyFragment.drawTable();
            }
        } else {
            monthlyDirty = false;
        }
    }

    /**
     * ProfileId is the profile's server id parsed as an int. Because that put comes last, a parse
     * failure is printed and the object is returned with only Message, Category and Type.
     */
    private JSONObject buildRequest(int type, int tabIndex){
        JSONObject object = new JSONObject();
        try {
            object.put("Message", "");
            object.put("Category", type);
            object.put("Type", tabIndex);
            object.put("ProfileId", Integer.parseInt(profile.getServerId()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Nothing is sent when sent is true. Each caller sets its flag right after the call.
     */
    private void sendTrack(JSONObject object, boolean sent){
        if(!sent){
            UploadUtil.trackDashboard(this, object, new BloodGlucoseTrackCallback(this));
        }
    }

    /**
     * dateRange holds the first and last reading times as millisecond strings. With no readings
     * (null array or null first entry) the calendars stay unchanged, and parse errors are caught.
     * The monthly flag is set when either stored calendar's month or year differs from the new
     * one's. The end date is compared only when the start did not change.
     */
    private void syncCalendars() {
        String[] dateRange = database.getBloodGlucoseDateRange(profileId);
        if (null != dateRange && null != dateRange[0]) {
            try {
                // Both times are passed through CalendarUtils.clearTime before being compared with
                // the stored calendars.
                Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
                start.setTimeInMillis(Long.valueOf(dateRange[0]));
                end.setTimeInMillis(Long.valueOf(dateRange[1]));
                CalendarUtils.clearTime(start);
                CalendarUtils.clearTime(end);
                if (startCalendar.get(Calendar.MONTH) != start.get(Calendar.MONTH) ||
                        endCalendar.get(Calendar.MONTH) != end.get(Calendar.MONTH) ||
                        startCalendar.get(Calendar.YEAR) != start.get(Calendar.YEAR) ||
                        endCalendar.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
                    monthlyDirty = true;
                }
                // When the start moves, the end is replaced along with it, even if the end is
                // unchanged.
                if (startCalendar.compareTo(start) != 0) {
                    startCalendar = start;
                    endCalendar = end;
                    weeklyDirty = true;
                }
                if (!weeklyDirty) {
                    if (endCalendar.compareTo(end) != 0) {
                        endCalendar = end;
                        weeklyDirty = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the field itself, so callers share the activity's Calendar object until
     * syncCalendars replaces it.
     */
    @Override
    public Calendar getStartDate() {
        return startCalendar;
    }

    @Override
    public Calendar getEndDate() {
        return endCalendar;
    }

    /**
     * This is the Range loaded in onCreate, whereas share reads a fresh one from the repository.
     */
    @Override
    public Range getRange() {
        return range;
    }

    /**
     * Reads the profile's readings between the two times and renders them with List.toString as
     * nested lists of date in milliseconds, type and value, such as [[d1, 1, 6.5], [d2, 3, 7.2]].
     * With no readings the result is [].
     */
    @Override
    public String formatRange(long startTime, long stopTime) {
        List<BloodGlucose> bloodGlucoseList = database.getBloodGlucoseList(profileId, startTime, stopTime);
        List<List<Object>> list = new ArrayList<>();
        for (BloodGlucose bloodGlucose : bloodGlucoseList) {
            List<Object> item = new ArrayList<>();
            item.add(bloodGlucose.getDate());
            item.add(bloodGlucose.getType());
            item.add(bloodGlucose.getValue());
            list.add(item);
        }
        return list.toString();
    }

    /**
     * Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can apply
     * its fonts to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The daily dashboard request goes out only on the first resume. The upload and delete calls
     * run on every resume with this activity's callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendTrack(buildRequest(0, 2), dailySent);
        dailySent = true;

        UploadUtil.uploadBloodGlucose(this, database, new BloodGlucoseUploadCallback(this));
        DeleteRequest.requestDelete(this, database, Consts.DELETE_TYPE_BLOODGLUCOSE, new BloodGlucoseDeleteCallback(this));
    }

    /**
     * share builds the request for the visible tab first. Then the mask is dimmed to half alpha,
     * and the popup is shown 60 px narrower than the display and 40 px up from the bottom.
     */
    private void showSharePopup() {
        share();
        dimBackground();
        OptionPopupWindow popup = new OptionPopupWindow(this, this);
        popup.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 60);
        popup.showAtLocation((View) findViewById(R.id.activity_blood_glucose_entire_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
    }

    /**
     * Undoes dimBackground by making the mask fully transparent again.
     */
    @Override
    public void onDismissed() {
        maskView.setAlpha(0);
    }

    @Override
    public void onOptionSelected(int option) {

    }

    private void dimBackground() {
        maskView.setAlpha(0.5f);
    }

    /**
     * The visible fragment picks the branch, checked in the order weekly, daily, monthly. The end
     * text is endTime minus 86,400,000 ms, so an end at midnight after the last day prints that
     * last day's midnight.
     */
    public void share(){
        HashMap<String, String> dataMap = new HashMap<>();
        Range range;
        // A weekly share sends the three Range limits read fresh from the repository, the date
        // span, ShareType 1 and the readings between the fragment's start and end times.
        if (weeklyFragment != null && weeklyFragment.isVisible()) {
            startText = dateFormat.format(new Date(weeklyFragment.startTime));
            endText = dateFormat.format(new Date(weeklyFragment.endTime - 1000 * 60 * 60 * 24));
            List<BloodGlucose> list = database.getBloodGlucoseList(profileId, weeklyFragment.startTime, weeklyFragment.endTime);
            range = database.getRangeById(profileId);

            dataMap.put("AfterMeal", range.getAfterMeal() + "");
            dataMap.put("Minimum", range.getLowest() + "");
            dataMap.put("BeforMeal", range.getBeforeMeal() + "");

            dataMap.put("StartTime", startText);
            dataMap.put("EndTime", endText);
            dataMap.put("ShareType", "1");

            UploadUtil.createBloodGlucoseUrl(this, dataMap, list, new WeeklyShareCallback(this));
        } else if (dailyFragment != null && dailyFragment.isVisible()) {
            startText = dateFormat.format(new Date(dailyFragment.startTime));
            endText = dateFormat.format(new Date(dailyFragment.endTime - 1000 * 60 * 60 * 24));
            database.getBloodGlucoseList(profileId, dailyFragment.startTime, dailyFragment.endTime);
        } else if (monthlyFragment != null && monthlyFragment.isVisible()) {
            startText = dateFormat.format(new Date(monthlyFragment.startTime));
            endText = dateFormat.format(new Date(monthlyFragment.endTime - 1000 * 60 * 60 * 24));
            dataMap.put("StartTime", startText);
            dataMap.put("EndTime", endText);
            dataMap.put("ShareType", "2");
            dataMap.put("ShareCategory", "BloodGlucose");
            dataMap.put("Language", monthlyFragment.language);
            dataMap.put("ShareContent", monthlyFragment.shareContent);
            UploadUtil.createWeeklyOrMonthlyShareUrl(this, dataMap, new SaveResponseHandler(this, this, new MonthlyShareCallback(this)));
        }
    }
}
