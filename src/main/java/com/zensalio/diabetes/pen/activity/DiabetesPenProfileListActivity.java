/*
 * Shows the list of profiles the server holds for this installation's stored id, with
 * pull-to-refresh. onCreate wires the close button, item clicks and refresh events to helper
 * listener classes, shows the last refresh time, then calls loadProfiles. loadProfiles uses the
 * static mFlag so that one request at a time is in flight, shows a non-cancelable progress dialog
 * and sends a GET whose result goes to ProfileListResponseHandler. dismissProgress closes that
 * dialog.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.adapter.ColoredListAdapter;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.pinyin.ApiClient;
import com.zensalio.diabetes.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiabetesPenProfileListActivity extends Activity {

    private ProgressDialog progressDialog;
    List<ProfileEntity> profiles = new ArrayList<ProfileEntity>();
    private String appId;

    /**
     * Static, so the in-flight guard is shared by every instance of this activity. This class
     * clears it only when the request call throws, so if nothing else resets it, every later
     * loadProfiles call returns without sending anything.
     */
    public static Boolean mFlag = false;
    ColoredListAdapter adapter;
    XListView listView;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903084);

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new ProfileListBackListener(this));

        SharedPreferences accountPreferences = getSharedPreferences("update_list_time", MODE_PRIVATE);
        // Same preferences file and key where DiabetesPenTipsActivity stores the installation id.
        // When the key is absent this is an empty string, which is still appended to the request.
        appId = accountPreferences.getString("uuid", "");

        adapter = new ColoredListAdapter(this, 2130903160, profiles);

        listView = (XListView) findViewById(R.id.list_profiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProfileItemClickListener(this));
        listView.setXListViewListener(new ProfileRefreshListener(this));

        // Must come after the listView lookup because showRefreshTime writes to it.
        showRefreshTime();

        loadProfiles();
    }

    final void loadProfiles() {
        if (!mFlag) {
            mFlag = true;
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getResources().getString(2131558544));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            try {
                ApiClient.getInstance().get("freepen/app/GetProcesslist?appid=" + this.appId, new ProfileListResponseHandler(this));
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
                mFlag = false;
            }
        }
    }

    /**
     * Shows the time saved by the previous call, then overwrites it with the current time, so each
     * visit shows when the list was last opened, not the current moment. The stored value is a
     * millisecond count written as a string, and Long.parseLong throws if it is not numeric.
     */
    final void showRefreshTime() {
        SharedPreferences accountPreferences = getSharedPreferences("update_list_time", MODE_PRIVATE);
        String refreshTime = accountPreferences.getString("profile_state_list_time", "");
        // Empty means no earlier visit was recorded, so a resource placeholder is shown instead of
        // a date.
        if (refreshTime.equals("")) {
            listView.setRefreshTime(getResources().getString(2131559226));
        } else {
            Date date = new Date(Long.parseLong(refreshTime));
            listView.setRefreshTime(sdf.format(date));
        }

        SharedPreferences.Editor accountPreferencesEditor = accountPreferences.edit();
        accountPreferencesEditor.putString("profile_state_list_time", String.valueOf(System.currentTimeMillis()));
        accountPreferencesEditor.apply();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
