/*
 * Answers an invalid tap with a short toast that states the allowed date range.
 */
package com.zensalio.diabetes.timessquare;

import android.widget.Toast;

import com.zensalio.diabetes.R;

import java.util.Date;

/** Implements {@link InvalidDateListener}. */
/*package*/ class ToastInvalidDateListener implements InvalidDateListener {
  final CalendarPickerView view;

  ToastInvalidDateListener(CalendarPickerView view) {
    this.view = view;
  }

  @Override public void onInvalidDate(Date date) {
    // Fills R.string.invalid_date with the view's min and max dates in its dateFormat. The tapped
    // date itself is not used.
    String errMessage =
        view.getResources().getString(R.string.invalid_date, view.dateFormat.format(view.minCal.getTime()),
            view.dateFormat.format(view.maxCal.getTime()));
    Toast.makeText(view.getContext(), errMessage, Toast.LENGTH_SHORT).show();
  }
}
