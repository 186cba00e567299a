/*
 * Feeds a list of alerts into a list view, one row per alert. Each row shows the alert's time with
 * a localized morning or afternoon label and, when the alert has one, its dosage split into number
 * and unit. Each row is inflated fresh and read straight from the list given to the constructor,
 * so edits to that list show on the next redraw.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.AddTreatmentActivity;
import com.zensalio.diabetes.model.Alert;

import java.util.List;

public class AddTreatmentAlertAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference; getCount and getView both read it directly.
     */
    private List<Alert> alerts;
    private AddTreatmentActivity activity;

    public AddTreatmentAlertAdapter(AddTreatmentActivity activity, List<Alert> alerts) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.alerts = alerts;
    }


    @Override
    public int getCount() {
        return alerts.size();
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
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.alert_listview_row, null);
        assert layout != null;
        View alertRowView = layout.findViewById(R.id.alert_row_layout);

        // Only the first row shows its upper connecting line; other rows leave it as the layout
        // defines it.
        if (position == 0) {
            alertRowView.findViewById(R.id.upper_line).setVisibility(View.VISIBLE);
        }

        Alert alert = alerts.get(position);

        String timestamp = alert.getAlertTime();
        TextView alertTimeTextView = (TextView) alertRowView.findViewById(R.id.text_alert_time);
        // The suffix is everything after the first txt.length() characters of the stored time. It
        // is compared with am ignoring case, and anything else, including an empty suffix, gets
        // the afternoon label.
        String txt = AppUtils.extractTime(timestamp);
        String amStr = timestamp.substring(txt.length(),timestamp.length());
        String timeOfDay = "";
        if(amStr.equalsIgnoreCase("am")){
            timeOfDay  = activity.getString(R.string.addmedicine_am);
        }
        else{
            timeOfDay  = activity.getString(R.string.addmedicine_pm);
        }



        alertTimeTextView.setText(txt+" "+timeOfDay);

        // Dosage is shown only when non-null and non-empty; otherwise the dosage view keeps the
        // layout's text.
        if (alert.getDosage() != null && !alert.getDosage().equals("")) {
            String dosageStr = alert.getDosage();

            TextView dosage = (TextView) alertRowView.findViewById(R.id.text_dosage);
            String num = AppUtils.extractNumber(dosageStr);
            String unit = AppUtils.extractUnit(dosageStr);

            dosage.setText(num+" "+unit);

        }


        return alertRowView;
    }


}
