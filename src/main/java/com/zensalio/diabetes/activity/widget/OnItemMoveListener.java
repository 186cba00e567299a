/*
 * Callback reporting that an item moved from one position to another.
 */
package com.zensalio.diabetes.activity.widget;

public interface OnItemMoveListener {
	public void onItemMove(int from, int to);
}
