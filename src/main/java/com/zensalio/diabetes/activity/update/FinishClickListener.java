/*
 * Click handler that finishes the update list screen, attached to its top bar back area.
 */
package com.zensalio.diabetes.activity.update;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    FinishClickListener(UpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
