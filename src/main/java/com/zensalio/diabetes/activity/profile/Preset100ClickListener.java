/*
 * Click handler that sets progressBar1 of the demo activity to the value 100.0.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class Preset100ClickListener implements View.OnClickListener {
    final DemoActivity activity;

    Preset100ClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar1.setCurrentValues(100.0f);
    }
}
