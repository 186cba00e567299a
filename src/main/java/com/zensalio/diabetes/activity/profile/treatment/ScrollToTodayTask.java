/*
 * Scrolls the calendar strip without animation so that today's cell lands three cells from the
 * left; if today is at index 100, the strip scrolls 97 width units.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.utils.DateHelper;

import java.util.Date;

class ScrollToTodayTask implements Runnable {
    final TreatmentCalendarFragment fragment;

    ScrollToTodayTask(final TreatmentCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        float unit = DateHelper.screenWidthUnit(fragment.getActivity());
        int index = DateHelper.indexOfDate(fragment.dates, new Date());
        int distanceX = (int) (unit * (index - 3));
        fragment.calendarView.scrollToWithoutAnimation(distanceX);
    }
}
