/*
 * Callback receiving a tapped date that cannot be selected.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

public interface InvalidDateListener {
  void onInvalidDate(Date date);
}
