package com.zensalio.diabetes.widget;

/**
 * Stores the first wheel's new index in firstIndex, which the dialog's confirm click reads to pick
 * the first value.
 */
class FirstColumnListener implements OnWheelChangedListener {
    final TwoColumnPickerDialog outer;

    FirstColumnListener(TwoColumnPickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        outer.firstIndex = newValue;
    }
}
