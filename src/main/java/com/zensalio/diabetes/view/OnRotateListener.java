package com.zensalio.diabetes.view;

/**
 * Hears the circle profile switcher: a tap on the centre item, and the profile that sits in the
 * centre once a rotation has ended.
 */
public interface OnRotateListener {
    void onCenterClick(CircleImageView centerItem);

    void onRotateEnd(int profileId);
}
