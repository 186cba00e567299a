/*
 * Receives the reminder a tapped row opens, or a new one to add.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import com.zensalio.diabetes.model.Reminder;

public interface ReminderListener {

	public void onAddReminder(Reminder data);
}
