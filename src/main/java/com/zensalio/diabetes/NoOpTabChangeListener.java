/*
 * Tab change listener that ignores every tab switch; it holds the activity but reads nothing from
 * it.
 */
package com.zensalio.diabetes;

import android.widget.TabHost;

class NoOpTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    NoOpTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Intentionally does nothing.
    }
}
