/*
 * Opens a tapped BMI row for editing: the row's adapter item is cast to BMI and handed to
 * openBmiDetail, which starts AddBMIActivity with request code 3.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.model.BMI;

class BMIListItemClickListener implements AdapterView.OnItemClickListener {

    final BMIListFragment fragment;

    BMIListItemClickListener(BMIListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        BMI bmiRecord = (BMI) parent.getItemAtPosition(position);
        fragment.openBmiDetail(bmiRecord);
    }
}
