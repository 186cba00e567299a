/*
 * Shows a progress-style dialog for a set delay, then closes it and finishes the add-treatment
 * activity with result code 0. show displays an inner Dialog and starts a background thread that
 * runs run, which sleeps for delayMillis and sends message 0 to a CountdownHandler; that handler
 * then calls dismiss on the thread that built the dialog. A back-key press reaches the same
 * dismiss through CountdownKeyListener. setDelay must be called before show, or the delay stays 0
 * and the dialog closes at once.
 */
package com.zensalio.diabetes.activity.profile.treatment;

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
    final AddTreatmentActivity activity;

    /**
     * Created during construction, so it is bound to the constructing thread's looper and handles
     * the tick there rather than on the sleeping thread.
     */
    private Handler handler = new CountdownHandler(this);
    private Dialog dialog;
    private Context context;

    private TextView titleView;

    private int delayMillis;

    public CountdownDialog(AddTreatmentActivity activity, Context context)
    {
        super(context, R.style.progress_dialog);
        this.activity = activity;
        this.context = context;
        // All content and window setup goes to this inner dialog, which is the one actually shown
        // and dismissed.
        dialog = new Dialog(this.context, R.style.progress_dialog);
        initView();
        initWindow();
    }

    private void initView()
    {
        dialog.setContentView(R.layout.pro_treatment_add_countdown);
        titleView = (TextView) dialog.findViewById(R.id.pro_treatment_countdown_textview);
    }

    private void initWindow()
    {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        // Width is nine tenths of the screen, divided first: 1080 pixels gives 1080 / 10 * 9 =
        // 972, and integer division drops any remainder, so 1085 also gives 972.
        params.width = size.x / 10 * 9;
        // Height is a fixed pixel count, not scaled by screen density.
        params.height = 480;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new CountdownKeyListener(this));
    }
    
    private void sendTick(int what)
    {
        Message m = new Message();
        m.what = what;
        handler.sendMessage(m);
    }
    
    public void setDelay(int delayMillis)
    {
        this.delayMillis = delayMillis;
    }
    
    @Override
    public void dismiss()
    {
        // The isShowing check means that when both the timer and the back key call dismiss, the
        // activity is finished only once.
        if (dialog.isShowing())
        {
            dialog.dismiss();
            // Result code 0 equals Activity.RESULT_CANCELED.
            activity.setResult(0);
            activity.finish();
        }
    }

    // Asks the handler once to dismiss the dialog after the delay
    @Override
    public void run()
    {
        while(true)
        {
            try
            {
                // An interrupt restarts the full sleep, so the tick is sent only after one
                // uninterrupted delay.
                Thread.sleep(delayMillis);
                sendTick(0);
                return;
            }
            catch (InterruptedException e)
            {
               e.printStackTrace(); 
            }
        }
    }

    @Override
    public void show()
    {
        dialog.show();
        // Each call starts a new thread, so calling show twice starts two timers that each send a
        // tick.
        new Thread(this).start();
    }

}
