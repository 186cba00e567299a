/*
 * Sorts JPush broadcasts by action string. A registration broadcast stores the id, and an opened
 * notification parses its JSON extra and starts MainActivity with one boolean flag. Any other
 * action is ignored.
 */
package com.zensalio.diabetes.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.pen.constant.Const;

import org.json.JSONObject;

/**
 * JPush's broadcasts. The registration id is kept as update_list_time/JPushToken, which the
 * free-pen screens send. An opened notification opens MainActivity on the screen its extras name
 * in AlertType: "freepen" (Const.JPUSH_EXTRA) the free-pen list, "care" the cared people, any
 * other the updates list.
 */
public class JPushReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            SharedPreferences.Editor editor = context.getSharedPreferences(Const.SP_PREF_UPDATE_TIME_KEY,
                    Context.MODE_PRIVATE).edit();
            editor.putString(Const.SP_JPUSH_TOKEN, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            // commit writes synchronously before onReceive returns.
            editor.commit();
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // alertType starts empty, so an extra that cannot be parsed falls through to the
            // updates flag.
            String alertType = "";
            try {
                // optString gives "" when AlertType is absent, which leads to the same fallback.
                alertType = new JSONObject(intent.getStringExtra(EXTRA_EXTRA)).optString("AlertType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent open = new Intent(context, MainActivity.class);
            // A receiver's context has no task of its own, so NEW_TASK is required. SINGLE_TOP
            // reuses a MainActivity already on top instead of stacking another.
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if ("freepen".equals(alertType)) {
                open.putExtra("freePen", true);
            } else if ("care".equals(alertType)) {
                open.putExtra("JPUSH_CARE_FLAG", true);
            } else {
                open.putExtra("JPUSH_UPDATE_FLAG", true);
            }
            context.startActivity(open);
        }
    }
}
