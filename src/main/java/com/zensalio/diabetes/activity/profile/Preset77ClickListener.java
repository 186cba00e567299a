/*
 * Click handler that sets progressBar3 of the demo activity to the value 77.0.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class Preset77ClickListener implements View.OnClickListener {
    final DemoActivity activity;

    Preset77ClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar3.setCurrentValues(77.0f);
    }
}
