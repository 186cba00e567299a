package com.zensalio.diabetes.pen.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zensalio.diabetes.pen.activity.DeliveryStyleActivity;

/**
 * Small screen helpers of the free-pen screens.
 */
public class ActivityHelper {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Before the back key closes the delivery screen, its store spinner and picker mask go away.
     */
    public static void handleBackKey(Activity activity) {
        DeliveryStyleActivity.cancelDialog();
        if (DeliveryStyleActivity.layoutMask != null) {
            DeliveryStyleActivity.layoutMask.setVisibility(View.GONE);
        }
    }
}
