package com.zensalio.diabetes.widget;

/**
 * Stores the year index first and then calls updateDays, which reads selectedYear to rebuild the
 * month and day lists.
 */
class LandscapeYearListener implements OnWheelChangedListener {
    final DateWheelDialog outer;

    LandscapeYearListener(DateWheelDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
          outer.selectedYear = newValue;
          outer.updateDays();
      }
}
