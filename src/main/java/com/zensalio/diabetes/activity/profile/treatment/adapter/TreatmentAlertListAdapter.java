/*
 * Shows a time-sorted list of every alert from the treatments whose alerts are switched on.
 * reloadAlerts flattens the wrappers into alertList and sorts it with AlertTimeComparator. It runs
 * in the constructor and again on every notifyDataSetChanged, so changes to wrapperList appear
 * only after that call. Each row shows the time, medicine name, dose and the treatment's chart
 * color, all looked up in the repository per row.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.middle.TreatmentWrapper;
import com.zensalio.diabetes.utils.AlertTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreatmentAlertListAdapter extends BaseAdapter {
    public List<Alert> alertList;
    public List<TreatmentWrapper> wrapperList;
    private Context context;
    private LayoutInflater inflater;

    public TreatmentAlertListAdapter(Context context, List<TreatmentWrapper> wrapperList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.wrapperList = wrapperList;
        alertList = new ArrayList<Alert>();
        reloadAlerts();
    }

    /**
     * Clears first, so repeated calls rebuild the list instead of appending to it; wrappers with
     * alerts off add nothing.
     */
    private void reloadAlerts() {
        alertList.clear();
        for (int i = 0; i < wrapperList.size(); i++) {
            TreatmentWrapper wrapper = wrapperList.get(i);
            if (wrapper.isAlertOn()) {
                for (int j = 0; j < wrapper.getAlertList().size(); j++) {
                    Alert alert = (Alert) wrapper.getAlertList().get(j);
                    alertList.add(alert);
                }
            }
        }
        AlertTimeComparator comparator = new AlertTimeComparator();
        Collections.sort(alertList, comparator);
    }

    @Override
    public int getCount() {
        return alertList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        DiabetesRepository database = DiabetesRepository.getInstance();
        Alert alert = alertList.get(index);

        ViewGroup layerView = (ViewGroup) inflater.inflate(R.layout.calenar_alert_item, null);
        assert layerView != null;
        View view = layerView.findViewById(R.id.treatment_alert_root_layout);
        ((TextView) view.findViewById(R.id.treatment_alert_time_text)).setText(AppUtils.formatTimeWithPeriod(alert.getAlertTime(), context));
        ((TextView) view.findViewById(R.id.medicine_name_text)).setText(database.getMedicineByTreatmentId(alert.getTreatmentId()).getName());
        ((TextView) view.findViewById(R.id.dose_text)).setText(alert.getDosage());
        ImageView colorView = ((ImageView) view.findViewById(R.id.treatment_alert_color_image));
        // The stored treatment color is a numeric string parsed to an int before it is mapped to a
        // chart color; a non-numeric value throws NumberFormatException.
        colorView.setBackgroundColor(AppUtils.getChartColor(Integer.parseInt(database.getTreatmentColor(alert.getTreatmentId()))));

        // The first row gets a 10 dp spacer above it and the last row a 10 dp spacer below,
        // padding the ends of the list. With a single alert only the top spacer is added, because
        // the first branch wins.
        if (index == 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 10.0F));
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            linearLayout.addView(imageView);
            linearLayout.addView(view);
            view = linearLayout;
        } else if (index == alertList.size() - 1) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 10.0F));
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            linearLayout.addView(view);
            linearLayout.addView(imageView);
            view = linearLayout;
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        reloadAlerts();
        super.notifyDataSetChanged();
    }
}
