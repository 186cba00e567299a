/*
 * Mirror of the injection tab handler for oral medicines. It clears the highlighted row, points
 * the tab arrow left, shows the oral button as selected and the injection button as not, and
 * installs a new adapter that lists oral medicines.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.MedicineInfoAdapter;
import com.zensalio.diabetes.model.MedicineType;

class OralTabListener implements Button.OnClickListener {
    final TreatmentChooseMedicineActivity activity;
    final Button injectionButton;
    final Button oralButton;

    OralTabListener(TreatmentChooseMedicineActivity activity, Button injectionButton, Button oralButton) {
        this.activity = activity;
        this.injectionButton = injectionButton;
        this.oralButton = oralButton;
    }

    @Override
    public void onClick(View v) {
        // Reset because the previously highlighted row belongs to the list being replaced; getView
        // sets it again when a row matches.
        activity.preSelectedView = null;
        ImageView arrowImage = (ImageView) activity.findViewById(R.id.treatment_arrow_image);
        arrowImage.setImageResource(R.drawable.treatment_medicine_tab_left_arrow);
        injectionButton.setBackgroundResource(R.drawable.segment_right_off);
        oralButton.setBackgroundResource(R.drawable.segment_left_on);
        injectionButton.setTextColor(0xFF000000);
        oralButton.setTextColor(0xFFFFFFFF);
        MedicineInfoAdapter adapter = new MedicineInfoAdapter(activity, MedicineType.ORAL);
        // getView reads parentActivity.medicineName, so this must be set before setAdapter.
        adapter.parentActivity = activity;
        activity.medicineListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
