/*
 * Handler that dismisses its CountdownDialog on message 0 and ignores other codes, running on the
 * thread whose looper it was created with.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
    final CountdownDialog dialog;
    
    CountdownHandler(CountdownDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                dialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
