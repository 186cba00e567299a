/*
 * Contract for being told, through mySelectIndex, which index was picked.
 */
package com.zensalio.diabetes.activity.profile.calendar;

public interface IndexSelectCallback {
	public void mySelectIndex(int index);
}
