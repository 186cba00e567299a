package com.zensalio.diabetes.widget;

/**
 * Attached to the dayWheel view, which shows years in portrait. It stores the year index and then
 * calls updateDays, which reads it.
 */
class PortraitYearListener implements OnWheelChangedListener {
    final DateWheelDialog outer;

    PortraitYearListener(DateWheelDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
          outer.selectedYear = newValue;
          outer.updateDays();
      }
}
