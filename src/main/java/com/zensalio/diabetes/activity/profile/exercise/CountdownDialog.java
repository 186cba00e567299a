/*
 * Shows a fixed-size message dialog that closes itself after a delay and then finishes the host
 * activity. show() displays an inner Dialog and starts a thread on run(), which sleeps
 * intervalMillis and posts message 0 to a DismissHandler. That handler calls dismiss() on its own
 * thread, which closes the inner dialog, sets result -4 and finishes the activity. setInterval has
 * to be called before show(), because intervalMillis starts at 0.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensalio.diabetes.R;

public class CountdownDialog extends Dialog implements Runnable
{
   private Dialog dialog;
   private Context context;
   private TextView messageText;
   /**
    * Built in the field initializer, so it binds to the looper of the thread that constructs the
    * dialog; dismissal then runs on that thread, not on the sleeping one.
    */
   private Handler handler = new DismissHandler(this);
   private int intervalMillis;

   public CountdownDialog(AddExerciseActivity activity, Context context)
   {
      super(context, R.style.Dialog);
      this.activity = activity;
      this.context = context;
      // Content and window settings all go to this inner dialog; show() displays it rather than
      // the CountdownDialog's own window.
      this.dialog = new Dialog(this.context, R.style.Dialog);

      this.setupView();
      this.setupWindow();
   }

   private void setupView()
   {
      this.dialog.setContentView(R.layout.dialog_save_exercise);
      this.messageText = (TextView) this.dialog.findViewById(R.id.countdown_message);
   }

   private void setupWindow()
   {
      final Window window = this.dialog.getWindow();
      final WindowManager.LayoutParams params = window.getAttributes();

      window.setGravity(Gravity.CENTER);

      final WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
      final Point size = new Point();
      windowManager.getDefaultDisplay().getSize(size);
      // Integer division drops the remainder first: a 1080-pixel-wide display gives 1080 / 10 * 9
      // = 972.
      params.width = size.x / 10 * 9;
      params.height = 480;

      window.setAttributes(params);
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setOnKeyListener(new DialogKeyListener(this));
   }

   private void postMessage(int what)
   {
      final Message message = new Message();
      message.what = what;
      this.handler.sendMessage(message);
   }

   @Override
   public void dismiss()
   {
      // Only a dismiss while the dialog is showing finishes the activity, so it happens once.
      if (this.dialog.isShowing())
      {
         this.dialog.dismiss();
         this.activity.setResult(-4);
         this.activity.finish();
      }
   }

   @Override
   public void run()
   {
      for (;;)
      {
         try
         {
            Thread.sleep(this.intervalMillis);
            this.postMessage(0);
            return;
         }
         catch (InterruptedException exception)
         {
            // An interrupt prints the trace and restarts the full sleep, so the message is still
            // posted once the sleep completes.
            exception.printStackTrace();
         }
      }
   }

   @Override
   public void show()
   {
      this.dialog.show();
      new Thread(this).start();
   }

   public void setInterval(int interval)
   {
      this.intervalMillis = interval;
   }

   final AddExerciseActivity activity;
}
