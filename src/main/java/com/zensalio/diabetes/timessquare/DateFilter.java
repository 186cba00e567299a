/*
 * Single-method predicate answering whether a given date is selectable.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

public interface DateFilter {
  boolean isDateSelectable(Date date);
}
