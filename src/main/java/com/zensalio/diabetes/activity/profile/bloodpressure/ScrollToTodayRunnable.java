/*
 * Scrolls the date strip, without animation, so that today's date ends up three items from the
 * left edge.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.Date;

import com.zensalio.diabetes.utils.DateHelper;

class ScrollToTodayRunnable implements Runnable
{
    final BloodPressureListFragment owner;

    ScrollToTodayRunnable(BloodPressureListFragment owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // Offset is the width unit times (today's index minus 3): with a unit of 50 and today at
        // index 10, the strip scrolls to 50 * 7 = 350.
        int pos = (int)(DateHelper.screenWidthUnit(owner.getActivity()) * (DateHelper.indexOfDate(owner.dates, new Date()) - 3));

        owner.calendarList.scrollToWithoutAnimation(pos);
    }
}
