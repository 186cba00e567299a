/*
 * Backs the alert list for one day. It has one row per alert with time, medicine, dose and a take
 * button, then a take-all or SMS button row, then a button row back to the calendar. The alerts
 * that count as taken are kept in takenAlertIds. changeIcon fills it after a single take, and
 * takeAllMedicine fills it while also storing a Result per alert for the adapter's date.
 * needSendSms switches to SMS mode, where take buttons are hidden and the extra row sends SMS. The
 * background and web-view callbacks act on the context, which must be an Activity for the
 * background ones.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.BackgroundCallback;
import com.zensalio.diabetes.activity.profile.treatment.InjectionContentActivity;
import com.zensalio.diabetes.activity.profile.treatment.alarm.SendSmsListener;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.activity.widget.LoadingDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlertListAdapter extends BaseAdapter implements View.OnClickListener, BackgroundCallback {
    Context context;
    private List<Alert> alertList;
    private LayoutInflater inflater;
    DiabetesRepository dataManager;
    /**
     * Ids of the alerts taken while this adapter exists. It starts empty, and stored results are
     * not read into it.
     */
    List<Integer> takenAlertIds;
    ItemSelectedListener widgetHelper;
    SendSmsListener alarmHelper;
    int currentAlertId;
    Date date = null;
    /**
     * changeIcon hides hiddenView and records currentAlertId. This class never assigns either
     * field, so both must be set before changeIcon is called.
     */
    View hiddenView;
    public boolean needSendSms = false;

    public AlertListAdapter(Context context, List<Alert> alertList, ItemSelectedListener widgetHelper, SendSmsListener alarmHelper, Date date) {
        dataManager = DiabetesRepository.getInstance();
        this.context = context;
        this.alertList = alertList;
        inflater = LayoutInflater.from(context);
        takenAlertIds = new ArrayList<Integer>();
        this.widgetHelper = widgetHelper;
        this.alarmHelper = alarmHelper;
        this.date = date;
    }

    @Override
    public void changeIcon() {
        hiddenView.setVisibility(View.INVISIBLE);
        takenAlertIds.add(Integer.valueOf(currentAlertId));
    }

    @Override
    public int getCount() {
        // Two rows follow the alerts: the take-all or SMS row at index size, and the
        // back-to-calendar row at size + 1.
        return alertList.size() + 2;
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
        // Every row is inflated anew and convertView is not reused, so each row reflects the
        // current takenAlertIds and needSendSms.
        View view = null;
        if (position < alertList.size()) {
            view = inflater.inflate(R.layout.treatment_alert_item, null);
            Alert alert = alertList.get(position);
            int treatmentId = alert.getTreatmentId();
            final String time = alert.getAlertTime();
            TextView timeText = (TextView)view.findViewById(R.id.treatment_alert_time_text);
            final TextView countDownText = (TextView) view.findViewById(R.id.treatment_alert_count_down_text);
            timeText.setText(AppUtils.formatTimeWithPeriod(time, context));
            countDownText.setText(AppUtils.formatTimeWithPeriod(time, context));
            Medicine medicine = dataManager.getMedicineByTreatmentId(treatmentId);
            ((TextView)view.findViewById(R.id.medicine_name_text)).setText(medicine.getName());
            ((TextView)view.findViewById(R.id.alert_animation_medicine_name_text)).setText(medicine.getName());
            ((TextView)view.findViewById(R.id.dose_text)).setText(alert.getDosage());
            ((TextView)view.findViewById(R.id.alert_animation_dose_text)).setText(alert.getDosage());

            final Button takeButton = (Button)view.findViewById(R.id.take_button);
            boolean taken = false;
            // Linear scan of takenAlertIds for this alert's id.
            for (int i=0; i< takenAlertIds.size(); i++) {
                int alertId = takenAlertIds.get(i);
                if (alert.getId() == alertId) {
                    taken = true;
                    break;
                }
            }
            // In SMS mode no take button is shown, and a taken alert also hides its count-down
            // text.
            if (needSendSms){
                if (taken) {
                    view.findViewById(R.id.count_down_text).setVisibility(View.INVISIBLE);
                }
                takeButton.setVisibility(View.INVISIBLE);
            } else {
                if (taken) {
                    view.findViewById(R.id.count_down_text).setVisibility(View.INVISIBLE);
                } else {
                    // Only untaken alerts get a click listener, so the button on a taken row does
                    // nothing.
                    takeButton.setOnClickListener(new TakeAlertClickListener(this, alert, view, medicine));
                }
            }
        } else if (position == alertList.size()) {
            if (!needSendSms) {
                view = inflater.inflate(R.layout.alert_sms_button, null);
                // The take-all row is hidden when any alert's medicine has type 0. Otherwise its
                // button shows the SMS reminder text and is handled by onClick.
                boolean needDisplaySms = false;
                for (Alert alert : alertList) {
                    int id = alert.getTreatmentId();
                    Medicine medicine = dataManager.getMedicineByTreatmentId(id);
                    if (medicine.getType() == 0) {
                        needDisplaySms = true;
                        break;
                    }
                }
                if (needDisplaySms) {
                    view.setVisibility(View.GONE);
                    view.setPadding(0, -view.getHeight(), 0, 0);
                } else {
                    Button smsButton = (Button) view.findViewById(R.id.sms_button);
                    smsButton.setText(context.getString(R.string.treatment_send_sms_reminder));
                    smsButton.setOnClickListener(this);
                }
            } else {
                view = inflater.inflate(R.layout.alert_sms_button, null);
                Button smsButton = (Button) view.findViewById(R.id.sms_button);
                // In SMS mode the same layout is used, but the click goes to SendSmsClickListener.
                smsButton.setOnClickListener(new SendSmsClickListener(this));
            }
        } else if (position == alertList.size() + 1) {
            view = inflater.inflate(R.layout.alert_back_calendar_button, null);
            Button calendarButton = (Button) view.findViewById(R.id.calendar_general_dialog_cancel_button);
            calendarButton.setOnClickListener(new GoHomeClickListener(this));

        }
        return view;
    }

    public boolean hasTakenAll() {
        // Compares counts only. It is true when takenAlertIds has as many entries as there are
        // alerts, for example an empty list with nothing taken.
        return takenAlertIds.size() == alertList.size();
    }

    /**
     * Marks every alert as taken for the adapter's date, which must be set. takenAlertIds is
     * rebuilt from all alert ids, and a Result is inserted only for alerts that have none stored
     * for that yyyy-MM-dd day, so repeated calls write no duplicates. Does nothing once
     * hasTakenAll is true.
     */
    public void takeAllMedicine() {
        if (!hasTakenAll()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = dateFormat.format(date);
            takenAlertIds.clear();
            for (int i = 0; i < alertList.size(); i++) {
                takenAlertIds.add(Integer.valueOf(alertList.get(i).getId()));
                Result takenResult = dataManager.getResultByAlertAndDate(alertList.get(i).getId(), dateStr);
                if (takenResult == null) {
                    Result result = new Result();
                    result.setAlertId(alertList.get(i).getId());
                    result.setDate(dateStr);
                    dataManager.insertResult(result);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sms_button) {
            if (!hasTakenAll()) {
                // Shows a timed loading dialog and sends a tracking event before marking all
                // alerts as taken.
                new LoadingDialog(context).showTimed();
                PrefsHelper.sendTrackingEventWithType(context, "100030447&rt=2&o=");
                takeAllMedicine();
            }
        }
    }

    @Override
    public void showBackground() {
        Activity activity = (Activity)context;
        // Dims the activity's middle-layer background to half opacity; hideBackground sets it back
        // to fully transparent.
        activity.findViewById(R.id.treatment_middle_layer_background).setAlpha(0.5F);
    }

    @Override
    public void hideBackground() {
        Activity activity = (Activity)context;
        activity.findViewById(R.id.treatment_middle_layer_background).setAlpha(0);
    }

    @Override
    public void showWebViewDialog() {
        Intent intent = new Intent();
        // Starts InjectionContentActivity from the adapter's context.
        intent.setClass(context, InjectionContentActivity.class);
        context.startActivity(intent);
    }
}
