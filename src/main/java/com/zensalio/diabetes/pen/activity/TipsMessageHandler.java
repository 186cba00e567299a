/*
 * Runs push setup steps for the tips activity on the handler's thread, chosen by message.what.
 * Values other than 1001 and 2001 are ignored.
 */
package com.zensalio.diabetes.pen.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class TipsMessageHandler extends Handler
{

    final DiabetesPenTipsActivity activity;

    TipsMessageHandler(DiabetesPenTipsActivity diabetespentipsactivity)
    {
        activity = diabetespentipsactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1001: 
            // message.obj must be the alias String. Tags are passed as null, and the result goes
            // to activity.pushCallback.
            JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String)message.obj, null, activity.pushCallback);
            break;

        case 2001: 
            activity.checkAppId();
            break;
        }
    }
}
