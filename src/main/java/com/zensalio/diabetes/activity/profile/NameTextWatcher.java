/*
 * Text watcher for the name field. After each edit it marks the name and the profile data as
 * changed, copies the trimmed text into the profile, and updates hasName, the hint and the clear
 * button.
 */
package com.zensalio.diabetes.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensalio.diabetes.R;

class NameTextWatcher implements TextWatcher {
    final ProfileDetailActivity activity;
    final EditText text;

    NameTextWatcher(ProfileDetailActivity activity, EditText text) {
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
        // Both flags are set on every edit, even when the edit leaves the same text.
        activity.nameChanged = true;
        activity.dataChanged = true;
        // The name is read from the watched field and trimmed, while the hint and clear button
        // follow s.
        activity.profile.setName(text.getText().toString().trim());
        // Whitespace-only input counts as empty: for "  " hasName becomes false, the hint returns
        // and the button hides. Unlike the focus listener, a non-empty field shows the button with
        // or without focus.
        if (s.toString().trim().length() > 0) {
            activity.hasName = true;
            text.setHint(null);
            activity.nameClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.hasName = false;
            text.setHint(R.string.profile_input_name_hint);
            activity.nameClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
