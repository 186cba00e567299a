package com.zensalio.diabetes.widget;

/**
 * Stores the day index. In portrait it is attached to the yearWheel view, which shows days there,
 * and like the landscape version it never calls updateDays.
 */
class PortraitDayListener implements OnWheelChangedListener {
    final DateWheelDialog outer;

    PortraitDayListener(DateWheelDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
          outer.selectedDay = newValue;
      }
}
