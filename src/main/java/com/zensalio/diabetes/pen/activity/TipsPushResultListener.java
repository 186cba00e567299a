/*
 * Reacts to the push alias result. Code 0 queues message 2001 so the tips handler runs checkAppId,
 * and any other code shows the alert message.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

class TipsPushResultListener implements TagAliasCallback
{

    final DiabetesPenTipsActivity activity;

    TipsPushResultListener(DiabetesPenTipsActivity diabetespentipsactivity)
    {
        activity = diabetespentipsactivity;
    }

    @Override
    public void gotResult(int code, String alias, Set tags)
    {
        switch(code)
        {
        case 0: 
            // Posting the message instead of calling checkAppId directly moves that work onto the
            // handler's thread.
            activity.handler.sendEmptyMessage(2001);
            break;

        default:
            activity.showAlertMessage();
            break;
        }
    }
}
