package com.zensalio.diabetes.widget;

/**
 * Stores the second wheel's new index in secondIndex, which the dialog's confirm click reads to
 * pick the second value.
 */
class SecondColumnListener implements OnWheelChangedListener {
    final TwoColumnPickerDialog outer;

    SecondColumnListener(TwoColumnPickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        outer.secondIndex = newValue;
    }
}
