/*
 * Focus handler that shows the phone clear button only while the phone field has focus and holds
 * text. Any other case hides it.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final ProfileDetailActivity activity;

    PhoneFocusListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The check is for an exactly empty string, so a field holding only spaces still shows the
        // button.
        if (hasFocus && !activity.phoneEditText.getText().toString().equals("")) {
            activity.phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.phoneClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
