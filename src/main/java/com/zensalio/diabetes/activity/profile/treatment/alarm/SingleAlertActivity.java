/*
 * Shows one profile's alerts that are due now, for the profile id and alert time passed in the
 * intent. An alert is listed only if it is on, scheduled for today's weekday and not yet taken
 * today. Setup runs in order: title and buttons, then the due alerts, then the list adapter, then
 * the stored encryption key. Choosing an entry in the SMS dialog writes a message naming the
 * profile, the chosen label and each due medicine. The message is sent through an SMS app to the
 * profile's phone number, decrypted first when a key is present. On resume, if more than two SMS
 * changes have been seen since then, every listed medicine is marked taken.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.AlertListAdapter;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.CryptoHelper;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleAlertActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, SendSmsListener {

    private LayoutInflater inflater;
    private View rootView;
    private ListView alertListView;

    private int profileId;
    private String alertTime;
    /**
     * Position code from the group: -1 first, 1 last, 0 middle, and any other value, such as -2, a
     * lone page.
     */
    public int position;

    private DiabetesRepository dataManager = DiabetesRepository
            .getInstance();

    /**
     * Filled by loadAlerts and shared by reference with the list adapter and the SMS body, so it
     * must be filled before setupAdapter runs.
     */
    private List<Alert> alerts;
    private boolean sendSmsEnabled;
    private AesKeyPair encryptor = null;

    /**
     * Labels offered in the SMS dialog; the clicked position picks the message line from this
     * array.
     */
    String[] itemLabels;

    private AlertListDialogFragment smsDialog = null;

    private void setupButtons() {
        String name = dataManager.getProfile(profileId).getName();
        TextView titleTxt = (TextView) findViewById(R.id.textView_title);
        titleTxt.setText(String.format(getString(R.string.alert_message), name));

        // The parent is the hosting AlertActivity because this activity runs inside its local
        // activity manager; the cast depends on that.
        AlertActivity group = (AlertActivity) this.getParent();

        Button preButton = (Button) findViewById(R.id.pre_button);
        preButton.setOnClickListener(new BeforePageClickListener(this, group));

        Button nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(new NextPageClickListener(this, group));

        // -1 hides previous, 1 hides next, 0 keeps both, and any other code hides both.
        if (position == -1) {
            preButton.setVisibility(Button.INVISIBLE);
        } else if (position == 1) {
            nextButton.setVisibility(Button.INVISIBLE);
        } else if (position == 0) {

        } else {
            preButton.setVisibility(Button.INVISIBLE);
            nextButton.setVisibility(Button.INVISIBLE);
        }
    }

    /**
     * Rebuilds the shared list in place, so the adapter already holding it sees the new contents.
     */
    private void loadAlerts() {
        // 加载到当前list
        alerts.clear();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());

        List<Alert> allAlerts = dataManager.getAlertsByProfile(profileId);

        Calendar c = Calendar.getInstance();

        for (int i = 0; i < allAlerts.size(); i++) {
            Alert a = allAlerts.get(i);

            int w = c.get(Calendar.DAY_OF_WEEK);

            if (w == Calendar.SUNDAY) {
                w = 7;
            } else {
                w -= 1;
            }

            // Today's weekday number, Monday 1 to Sunday 7, is matched as a substring of the
            // alert's weekday string.
            if (!a.isDeleted() && a.getWeekDay().contains(String.valueOf(w))) {
                Result result = dataManager.getResultByAlertAndDate((a.getId()),
                        today);

                // The time must equal this page's time string exactly, the alert must be on, and
                // it must have no result today.
                if (a.getAlertTime().equals(alertTime) && a.isAlertOn()
                        && result == null) {
                    alerts.add(a);
                }
            }
        }
    }

    private void setupAdapter() {
        ItemSelectedListener listener = (ItemSelectedListener) this
                .getParent();
        AlertActivity group = (AlertActivity) this.getParent();
        AlertListAdapter adapter = new AlertListAdapter(this, alerts,
                listener, this, group.notificationDate);

        adapter.needSendSms = sendSmsEnabled;

        alertListView.setAdapter(adapter);
    }

    public boolean hasTakenAll() {
        AlertListAdapter adapter = (AlertListAdapter) alertListView
                .getAdapter();
        return adapter.hasTakenAll();
    }



    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.single_alert_layout, null);

        alertListView = (ListView) rootView.findViewById(R.id.medicine_list);

        setContentView(rootView);

        Intent intent = getIntent();
        // profileId arrives as a string extra and is parsed; a non-numeric value throws
        // NumberFormatException.
        profileId = Integer.valueOf(intent.getStringExtra("profileId"));
        alertTime = intent.getStringExtra("alertTime");
        position = intent.getIntExtra("alertViewPosition", 0);

        alerts = new ArrayList<Alert>();

        // Read once for the adapter; onSendSms and updateTakenStateWhenResume ask the repository
        // again each time.
        sendSmsEnabled = dataManager.isSendSms2(profileId);
        itemLabels = getResources().getStringArray(R.array.tips_send_sm1s);

        setupButtons();
        loadAlerts();
        setupAdapter();


        // 加密密钥
        SharedPreferences sp = this.getSharedPreferences("systemInfo",
                MODE_PRIVATE);
        String keyStr = sp.getString("PROFILE_ENCRYPT_KEY", null);
        // With no stored key, or an invalid one that is only logged, encryptor stays null and
        // phone numbers are used as stored.
        if (keyStr != null) {
            try {
                encryptor = CryptoHelper.importKey(keyStr);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v2, int position,
                            long arg3) {

        smsDialog.dismiss();
        // Resetting the counter means only SMS changes after this point count toward marking
        // medicines taken on resume.
        SendSmsObserver.smsContentChangedTime = 0;

        String phoneNum = dataManager.getPhoneNumber(profileId);
        // If decryption fails, the exception is logged and the number is used as stored.
        if (encryptor != null && phoneNum != null && !phoneNum.equals("")) {
            try {
                phoneNum = CryptoHelper.decrypt(phoneNum, encryptor);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        // A null number becomes an empty smsto address.
        Uri smsToUri = Uri.parse("smsto:" + (phoneNum == null ? "" : phoneNum));
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        // Body layout: name, comma, chosen label and newline, then one line per medicine. A dosage
        // is added in brackets when set, for example A[1 tablet], and the closing send_sms_prefix
        // string ends the message.
        StringBuffer contentStringBuffer = new StringBuffer();
        contentStringBuffer.append(dataManager.getProfile(profileId).getName());
        contentStringBuffer.append(", ");
        contentStringBuffer.append(itemLabels[position]);
        contentStringBuffer.append("\n");

        for (int i = 0; i < alerts.size(); i++) {
            Alert alert = alerts.get(i);
            contentStringBuffer.append(dataManager.getMedicineByTreatmentId(alert
                    .getTreatmentId()).getName());
            String dosageStr = alert.getDosage();
            if (dosageStr != null && !dosageStr.isEmpty()) {
                contentStringBuffer.append("[");
                contentStringBuffer.append(dosageStr);
                contentStringBuffer.append("]");
            }

            contentStringBuffer.append("\n");
        }
        contentStringBuffer.append(getString(R.string.send_sms_prefix));
        intent.putExtra("sms_body", contentStringBuffer.toString());
        // If no app can handle the intent, the exception is logged and nothing else happens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never closes this page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onSendSms() {
        // The dialog opens only when the profile's SMS setting is on; it is created once and
        // reused.
        if (dataManager.isSendSms2(profileId)) {
            if (smsDialog == null) {
                smsDialog = new AlertListDialogFragment(
                        this);
            }
            FragmentTransaction tran = this.getSupportFragmentManager()
                    .beginTransaction();
            smsDialog.show(tran, "sdf");
        }
    }

    public void updateTakenStateWhenResume() {

        if (dataManager.isSendSms2(profileId)) {
            // For example, three change notifications since the reset mark every listed medicine
            // taken; two or fewer change nothing.
            if (SendSmsObserver.smsContentChangedTime > 2) {
                AlertListAdapter adapter = (AlertListAdapter) alertListView
                        .getAdapter();
                adapter.takeAllMedicine();
            }

        }
    }


}
