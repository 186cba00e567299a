/*
 * Callbacks for confirming, resetting or cancelling a range choice.
 */
package com.zensalio.diabetes.activity.profile.host;

public interface RangeActionListener {
    void onConfirm();
    void onReset();
    void onCancel();
}
