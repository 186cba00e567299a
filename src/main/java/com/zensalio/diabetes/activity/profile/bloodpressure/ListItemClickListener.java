/*
 * Opens the record behind a tapped list row in the editor, through the fragment's openEditor.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.model.BloodPressure;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final BloodPressureListFragment owner;

    ListItemClickListener(BloodPressureListFragment owner)
    {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The row item is cast to BloodPressure, which holds because loadRecords builds the list
        // adapter from BloodPressure records.
        BloodPressure bloodPressure = (BloodPressure)adapterView.getItemAtPosition(position);
        owner.openEditor(bloodPressure);
    }
}
