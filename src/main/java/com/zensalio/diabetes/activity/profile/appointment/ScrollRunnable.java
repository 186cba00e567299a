/*
 * Scrolls the given ScrollView to two-thirds of the display height, read through the editor's
 * windowManager.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.widget.ScrollView;

class ScrollRunnable implements Runnable
{
    final AddAppointmentActivity activity;
    final ScrollView scrollView;

    ScrollRunnable(AddAppointmentActivity addappointment, ScrollView scrollview)
    {
        activity = addappointment;
        scrollView = scrollview;
    }

    public void run()
    {
        int i = activity.windowManager.getDefaultDisplay().getHeight();
        // Multiplying before dividing keeps integer precision; for example, a 1920-pixel display
        // scrolls to y = 1280.
        scrollView.smoothScrollTo(0, i * 2 / 3);
    }
}
