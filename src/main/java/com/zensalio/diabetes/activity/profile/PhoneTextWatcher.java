/*
 * Text watcher for the phone field. After each edit it marks the profile data as changed, copies
 * the untrimmed text into the profile, and switches the hint and the clear button.
 */
package com.zensalio.diabetes.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensalio.diabetes.R;

class PhoneTextWatcher implements TextWatcher {
    final ProfileDetailActivity activity;
    final EditText text;

    PhoneTextWatcher(ProfileDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the name watcher, it never sets nameChanged or hasName.
        activity.dataChanged = true;
        activity.profile.setPhoneNum(text.getText().toString());
        // The length is untrimmed, so a single space hides the hint and shows the clear button.
        if (s.length() > 0) {
            text.setHint(null);
            activity.phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            text.setHint(R.string.profile_input_contact_hint);
            activity.phoneClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
