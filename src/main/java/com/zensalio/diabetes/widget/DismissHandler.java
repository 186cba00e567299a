/*
 * Handler that closes its CountdownDialog on message 0. Every message, that one included, is then
 * passed on to the base handler.
 */
package com.zensalio.diabetes.widget;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final CountdownDialog dialog;

    DismissHandler(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				dialog.dismiss();
				break;
		}
        super.handleMessage(msg);  
    }  
}
