/*
 * Key listener that dismisses the countdown dialog on a back-key press, ending the countdown
 * early.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CountdownKeyListener implements DialogInterface.OnKeyListener
{
    private final CountdownDialog dialog;
    
    CountdownKeyListener(CountdownDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    this.dialog.dismiss();
                    break;
            }
        }
        // Returning false leaves every key, back included, unconsumed, so the dialog's own key
        // handling still runs afterwards.
        return false;
    }

}
