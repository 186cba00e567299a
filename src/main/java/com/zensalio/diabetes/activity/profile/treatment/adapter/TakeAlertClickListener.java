/*
 * Marks one alert as taken for the adapter's current date when its row is clicked. If a result
 * already exists for that alert and date, nothing is recorded. Otherwise a result is built from
 * the alert. For medicine type 0, a report popup is opened with that result and saving is left to
 * it. For other types the result is saved at once. A tracking event is sent on every click.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.ReportPopupWindow;

import java.text.SimpleDateFormat;

class TakeAlertClickListener implements View.OnClickListener {
    final AlertListAdapter adapter;
    final Alert alert;
    final View view;
    final Medicine medicine;

    TakeAlertClickListener(AlertListAdapter adapter, Alert alert, View view, Medicine medicine) {
        this.adapter = adapter;
        this.alert = alert;
        this.view = view;
        this.medicine = medicine;
    }

    @Override
    public void onClick(View layout) {
        int alertId = alert.getId();


        // The yyyy-MM-dd string is used both to look up and to store the result, so a given day
        // always maps to the same key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(adapter.date);
        Result result = adapter.dataManager.getResultByAlertAndDate(alertId, dateStr);

        if (result == null) {
            View hiddenImage = view.findViewById(R.id.image_take_medicien);

            result = new Result();

            result.setAlertId(alert.getId());

            result.setDate(dateStr);
            result.setAlertTime(alert.getAlertTime());
            result.setDosage(alert.getDosage());

            // hiddenView and currentAlertId are set on the adapter before the popup opens, so
            // while it is shown they name this row and alert.
            if (medicine.getType() == 0) {

                adapter.hiddenView = hiddenImage;
                adapter.currentAlertId = alert.getId();

                ReportPopupWindow pop = new ReportPopupWindow((Activity) adapter.context,
                        adapter, result);
                pop.showAtLocation((View) ((Activity) adapter.context).findViewById(R.id.report_parent),
                        Gravity.CENTER_HORIZONTAL, 0, 0);

                adapter.showBackground();

            } else {
                // Other types are saved immediately, the take icon is hidden and the alert id is
                // added to the adapter's taken ids.
                adapter.dataManager.insertResult(result);
                hiddenImage.setVisibility(View.INVISIBLE);
                adapter.takenAlertIds.add(alert.getId());
            }

        }

        PrefsHelper.sendTrackingEventWithType(adapter.context, "100030447&rt=2&o=");
    }
}
