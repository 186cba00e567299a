/*
 * Shows one page for each profile that has medicine due at the notification's time. Each page is a
 * SingleAlertActivity started inside this group and shown in a view pager. The notification time
 * arrives as a Date extra, both on create and on each new intent. It is formatted as hh:mma to ask
 * the repository which profiles to notify. Each page is told its position so it can hide its
 * previous and next buttons. An SMS content observer stays registered from create to destroy. On
 * resume, the visible page refreshes its taken state, and with no pages the user goes to the main
 * screen.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlertActivity extends ActivityGroup implements
        ItemSelectedListener {

    private ContentResolver contentResolver;
    private SendSmsObserver smsObserver;
    /**
     * Keys of the embedded activities in page order, so a page index maps back to its activity
     * through the local activity manager.
     */
    private List<String> alertKeys;
    private ViewPager viewPager;
    private View rootView;

    public Date notificationDate = null;

    private List<String> profileIds;
    private DiabetesRepository dataManager = DiabetesRepository.getInstance();

    /**
     * Set at the end of onCreate and cleared at the end of onResume, so the taken-state refresh is
     * skipped on the first resume after creation.
     */
    private boolean justCreated = false;


    private void setup() {

    }

    private void initPager() {
        List<View> views = buildPageViews();
        MyPagerAdapter adapter = new MyPagerAdapter(this, views);
        viewPager.setAdapter(adapter);
        viewPager.clearAnimation();

    }

    private List<View> buildPageViews() {
        List<View> views = new ArrayList<View>();
        // English 12-hour time with an AM/PM marker and no space. SingleAlertActivity compares
        // stored alert times to this string with equals, so the formats must match.
        String timeStr = new SimpleDateFormat("hh:mma", Locale.ENGLISH)
                .format(notificationDate);

        profileIds = dataManager.getProfileIdsToNotify(timeStr);
        // for reset in onNewIntent
        alertKeys.clear();

        for (int i = 0; i < profileIds.size(); i++) {
            String profileId = profileIds.get(i);

            Intent intent = new Intent();
            intent.setClass(this, SingleAlertActivity.class);
            intent.putExtra("profileId", profileId);
            intent.putExtra("alertTime", timeStr);



            // Position codes: -2 means a lone page, -1 the first of several, 1 the last and 0 a
            // middle page. For example, three profiles get -1, 0 and 1.
            if (i == 0) {
                if (profileIds.size() > 1) {
                    intent.putExtra("alertViewPosition", -1);
                } else {
                    intent.putExtra("alertViewPosition", -2);
                }
            } else if (i == profileIds.size() - 1) {
                intent.putExtra("alertViewPosition", 1);
            } else {
                intent.putExtra("alertViewPosition", 0);
            }

            LocalActivityManager lam = this.getLocalActivityManager();
            // The key joins profile id and time, so the same profile at another time gets a
            // separately keyed embedded activity.
            String proIdTimeKey = profileId + timeStr;
            View view = lam.startActivity(proIdTimeKey, intent)
                    .getDecorView();
            views.add(view);
            alertKeys.add(proIdTimeKey);

        }
        return views;
    }

    public void beforePage() {
        int currentPageIndex = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentPageIndex - 1);
    }

    public void nextPage() {
        int currentPageIndex = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentPageIndex + 1);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.alert_activity_group, null);
        setContentView(rootView);

        Intent intent = getIntent();
        notificationDate = (Date) intent
                .getSerializableExtra("notificationTime");
        // If the repository singleton is not yet set, it is initialized with this activity before
        // use.
        if (dataManager == null) {
            DiabetesRepository.initialize(this);
            dataManager = DiabetesRepository
                    .getInstance();
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        alertKeys = new ArrayList<String>();
        initPager();

        smsObserver = new SendSmsObserver(new Handler());
        contentResolver = getContentResolver();
        // Watches the SMS provider and its descendants. The observer only counts changes, and that
        // count is checked when a page resumes.
        contentResolver.registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);

        justCreated = true;

        setup();

    }


    protected void onDestroy() {
        contentResolver.unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(int id, int position, String data) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notificationDate = (Date) intent
                .getSerializableExtra("notificationTime");

        ((MyPagerAdapter) viewPager.getAdapter()).viewList = buildPageViews();
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    protected void onResume() {
        super.onResume();

        int size = ((MyPagerAdapter) viewPager.getAdapter()).viewList.size();

        // No pages means no profile is due, so the main activity is opened and this group
        // finishes.
        if (size == 0) {
            onItemSelected(0, 0, "");
            return;
        }

        if (!justCreated) {
            int currentPageIndex = this.viewPager.getCurrentItem();
            // Only the visible page is refreshed; alertKeys is in the same order as the pages.
            String key = alertKeys.get(currentPageIndex);

            ((SingleAlertActivity) getLocalActivityManager().getActivity(
                    key)).updateTakenStateWhenResume();
        }

        justCreated = false;
    }


}
