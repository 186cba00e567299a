/*
 * Jumps the date strip, without animation, to (today's index - 3) units; today at index 730 with a
 * unit of 100 gives an offset of 72,700.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import java.util.Date;

import com.zensalio.diabetes.utils.DateHelper;

class BMIListScrollRunnable implements Runnable {

    final BMIListFragment fragment;

    BMIListScrollRunnable(BMIListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // for each days -> reduce 3
        float screenWidthUnit = DateHelper.screenWidthUnit(fragment.getActivity());
        int todayIndex = DateHelper.indexOfDate(fragment.dates, new Date()) - 3;
        int toXOffset = (int) (screenWidthUnit * todayIndex);
        fragment.calendarList.scrollToWithoutAnimation(toXOffset);
    }
}
