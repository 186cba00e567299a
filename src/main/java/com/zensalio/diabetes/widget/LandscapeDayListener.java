package com.zensalio.diabetes.widget;

/**
 * Stores the day index as selectedDay. A day change never calls updateDays, since no other list
 * depends on the day.
 */
class LandscapeDayListener implements OnWheelChangedListener {
    final DateWheelDialog outer;

    LandscapeDayListener(DateWheelDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
          outer.selectedDay = newValue;
      }
}
