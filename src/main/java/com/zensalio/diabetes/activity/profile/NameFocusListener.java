/*
 * Focus handler that shows the name clear button only while the name field has focus and holds
 * text. Any other case hides it.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
    final ProfileDetailActivity activity;

    NameFocusListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The check is for an exactly empty string, so a field holding only spaces still shows the
        // button.
        if (hasFocus && !activity.nameEditText.getText().toString().equals("")) {
            activity.nameClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.nameClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
