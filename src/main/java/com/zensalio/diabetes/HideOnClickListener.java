/*
 * Click listener that makes the clicked view itself invisible, so it keeps its layout space but no
 * longer shows.
 */
package com.zensalio.diabetes;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

    final MainActivity activity;

    HideOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
    }
}
