/*
 * Adds to IndexSelectCallback a position-to-icon lookup and a selected-index callback.
 */
package com.zensalio.diabetes.activity.profile.calendar;

public interface DateSelectListener extends IndexSelectCallback {
	public int refreshIcon(int position);
	public void mySelectIndex(int index);
}
