/*
 * Click handler that sets progressBar2 of the demo activity to the value 7.2.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class Preset72ClickListener implements View.OnClickListener {
    final DemoActivity activity;

    Preset72ClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar2.setCurrentValues(7.2f);
    }
}
