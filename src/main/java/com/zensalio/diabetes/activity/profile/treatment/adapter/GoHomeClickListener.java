/*
 * Click handler that reports a selection to the owning adapter's widget helper, with id and
 * position 0 and no data.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.view.View;

class GoHomeClickListener implements android.view.View.OnClickListener {
    final AlertListAdapter adapter;

    GoHomeClickListener(AlertListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.widgetHelper.onItemSelected(0, 0, null);
    }
}
