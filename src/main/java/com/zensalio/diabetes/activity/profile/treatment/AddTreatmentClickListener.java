/*
 * Starts AddTreatmentActivity for the fragment's profile when the add button is clicked.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.Intent;
import android.view.View;

class AddTreatmentClickListener implements View.OnClickListener {
    final TreatmentCalendarFragment fragment;

    AddTreatmentClickListener(TreatmentCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent addTreatmentIntent = new Intent();
        addTreatmentIntent.putExtra("profileId", fragment.profileId);
        addTreatmentIntent.setClass(fragment.getActivity(), AddTreatmentActivity.class);
        // Request code 6 is the code that TreatmentCalendarFragment.onActivityResult checks before
        // it reloads its alerts.
        fragment.startActivityForResult(addTreatmentIntent, 6);
    }
}
