/*
 * Handles the delete button on the BMI edit screen: it stores a delete marker holding the record's
 * guid and the BMI type, starts a delete request, removes the local record, then closes the
 * screen.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.view.View;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.utils.DeleteRequest;

class AddBMIDeleteClickListener implements View.OnClickListener {

    final AddBMIActivity activity;

    AddBMIDeleteClickListener(AddBMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeleteInfo deleteInfo = new DeleteInfo();
        deleteInfo.setGuid(activity.bmiRecord.getGuid());
        deleteInfo.setType(Consts.DELETE_TYPE_BMI);
        activity.dataManager.insertDeleteInfo(deleteInfo);
        DeleteRequest.requestDelete(activity, activity.dataManager, Consts.DELETE_TYPE_BMI, new AddBMIDeleteCallback(this));
        activity.dataManager.deleteBmi(activity.bmiRecord);
        // -3 is the result code BMIListFragment checks, together with request code 3, to reload
        // its list.
        activity.setResult(-3);
        activity.finish();
    }
}
