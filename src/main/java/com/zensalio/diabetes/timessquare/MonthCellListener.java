/*
 * Callback invoked with the descriptor of a tapped day cell.
 */
package com.zensalio.diabetes.timessquare;

public interface MonthCellListener {
  void onCellClicked(MonthCellDescriptor cell);
}
