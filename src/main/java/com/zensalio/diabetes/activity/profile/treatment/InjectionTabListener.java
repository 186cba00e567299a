/*
 * Switches the medicine chooser to its injection tab. It forgets the highlighted row, points the
 * tab arrow right, shows the injection button as selected and the oral button as not, and fills
 * the list with a new adapter of injection medicines.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.adapter.MedicineInfoAdapter;
import com.zensalio.diabetes.model.MedicineType;

class InjectionTabListener implements Button.OnClickListener {
    final TreatmentChooseMedicineActivity activity;
    final Button injectionButton;
    final Button oralButton;

    InjectionTabListener(TreatmentChooseMedicineActivity activity, Button injectionButton, Button oralButton) {
        this.activity = activity;
        this.injectionButton = injectionButton;
        this.oralButton = oralButton;
    }

    @Override
    public void onClick(View v) {
        // Cleared because the highlighted row belongs to the list being replaced; the new
        // adapter's getView stores the matching row again.
        activity.preSelectedView = null;
        ImageView arrowImage = (ImageView)activity.findViewById(R.id.treatment_arrow_image);
        arrowImage.setImageResource(R.drawable.treatment_medicine_tab_right_arrow);
        injectionButton.setBackgroundResource(R.drawable.segment_right_on);
        oralButton.setBackgroundResource(R.drawable.segment_left_off);
        injectionButton.setTextColor(0xFFFFFFFF);
        oralButton.setTextColor(0xFF000000);
        MedicineInfoAdapter adapter = new MedicineInfoAdapter(activity, MedicineType.INJECTION);
        // Must be set before the list draws, since getView reads parentActivity.medicineName.
        adapter.parentActivity = activity;
        activity.medicineListView.setAdapter(adapter);
    }
}
