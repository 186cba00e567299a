/*
 * Callback told of a date after the calendar accepts it.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

public interface DateSelectedListener {
  void onDateSelected(Date date);
}
