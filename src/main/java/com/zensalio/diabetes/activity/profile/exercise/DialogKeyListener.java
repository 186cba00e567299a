/*
 * Key listener for the countdown dialog; returning false leaves each key event to the dialog's
 * default handling, so nothing is consumed here.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
   DialogKeyListener(CountdownDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
   {
      if (event.getAction() == KeyEvent.ACTION_DOWN)
      {
      }

      return false;
   }

   final CountdownDialog dialog;

}
