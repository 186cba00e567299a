/*
 * Callbacks from OptionPopupWindow: onOptionSelected receives 0 or 1 for the chosen button, and
 * onDismissed reports that the popup closed.
 */
package com.zensalio.diabetes.widget;

public interface OnPopupActionListener {
    void onOptionSelected(int option);

    void onDismissed();
}
