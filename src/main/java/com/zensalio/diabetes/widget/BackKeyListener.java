/*
 * Key listener for the countdown dialog's inner window that consumes nothing: onKey returns false
 * for every event, so each key, back included, keeps its default handling.
 */
package com.zensalio.diabetes.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final CountdownDialog dialog;

    BackKeyListener(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    	}
    	return false;
    }

}
