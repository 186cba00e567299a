/*
 * Opens the alert editor for an alert tapped in the list, passing that alert and the medicine
 * type.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlertItemClickListener implements AdapterView.OnItemClickListener
{

    private final AddTreatmentActivity activity;
    
    AlertItemClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id)
    {
        // The position is kept on the activity so it is still available when the editor's result
        // arrives under request code 1.
        activity.selectedAlertIndex = position;
        Intent i = new Intent(activity, AddTreatmentAlertActivity.class);
        // The cast selects the Serializable putExtra overload, so each alert element must
        // implement Serializable or the cast throws at runtime.
        i.putExtra("alert", (Serializable) activity.alerts.get(position));
        i.putExtra("medicineType", activity.medicine.getType());
        activity.startActivityForResult(i, 1);
    }

}
