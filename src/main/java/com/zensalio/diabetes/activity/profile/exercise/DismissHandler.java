/*
 * Receives message 0 from the countdown thread and dismisses the dialog on the handler's looper
 * thread; other message codes only reach the base class.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler
{
   DismissHandler(CountdownDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void handleMessage(Message message)
   {
      switch (message.what)
      {
         case 0:
            this.dialog.dismiss();
            break;
      }
      super.handleMessage(message);
   }

   final CountdownDialog dialog;
}
