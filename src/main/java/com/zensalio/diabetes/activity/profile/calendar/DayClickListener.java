/*
 * Handles a tap on an alert row by toggling the result for that alert on the adapter's date. Taps
 * on rows dated after today are ignored. An existing result is deleted; otherwise a new result is
 * built from the alert's time and dosage. For a type 0 medicine the new result goes to a
 * ReportPopupWindow instead of being stored here, while other types are inserted at once.
 * Deletions and direct inserts end with adapter.changeIcon to refresh the rows.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.ReportPopupWindow;

import java.util.Calendar;
import java.util.Date;

class DayClickListener implements View.OnClickListener {
	private final AlertCalendarAdapter adapter;
	private final Calendar cal;
	private final Alert alert;

	DayClickListener(AlertCalendarAdapter adapter, Calendar cal, Alert alert) {
		this.adapter = adapter;
		this.cal = cal;
		this.alert = alert;
	}

	@Override
	public void onClick(View arg0) {
		// End of today, 23:59:59, so any time today passes; cal holds the start of the row's day,
		// so only later days exceed it.
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);

		if (cal.compareTo(today) > 0) {
			return;
		}

		PrefsHelper.sendTrackingEventWithType(this.adapter.context, "100030447&rt=2&o=");

		Result result = this.adapter.dataManager.getResultByAlertAndDate(alert.getId(), this.adapter.date);

		if (result != null) {

			this.adapter.dataManager.deleteResultByAlertAndDate(alert.getId(), this.adapter.date);
			this.adapter.changeIcon();

		} else {

			result = new Result();

			result.setAlertId(alert.getId());

			result.setDate(this.adapter.date);

			result.setAlertTime(alert.getAlertTime());

			result.setDosage(alert.getDosage());

			Medicine medicine = this.adapter.dataManager.getMedicineByTreatmentId(alert.getTreatmentId());

			if (medicine.getType() == 0) {

				// The adapter's context must be an Activity that holds a view with id main.
				ReportPopupWindow window = new ReportPopupWindow((Activity) this.adapter.context, this.adapter, result);

				window.showAtLocation((View) ((Activity) this.adapter.context).findViewById(R.id.main), Gravity.CENTER_HORIZONTAL, 0, 0);

				this.adapter.callback.showBackground();

			} else {

				this.adapter.dataManager.insertResult(result);

				this.adapter.changeIcon();
			}

		}
	}
}
