package com.zensalio.diabetes.widget;

/**
 * Stores the month index first and then calls updateDays, which reads selectedMonth to rebuild the
 * month and day lists.
 */
class LandscapeMonthListener implements OnWheelChangedListener {
    final DateWheelDialog outer;

    LandscapeMonthListener(DateWheelDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
          outer.selectedMonth = newValue;
          outer.updateDays();
      }
}
