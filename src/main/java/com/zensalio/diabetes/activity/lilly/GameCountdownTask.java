/*
 * Timer task that ticks the game clock down by one second on each run and posts the new count to
 * the game activity's handler.
 */
package com.zensalio.diabetes.activity.lilly;

import android.os.Message;

import java.util.TimerTask;

class GameCountdownTask extends TimerTask {
	final InsulinPenGameActivity activity;
	
	GameCountdownTask(InsulinPenGameActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void run() {
        Message msg = new Message();
        // Decrements the shared counter before sending, so the message carries the remaining
        // seconds, e.g. 60 becomes 59.
        msg.what = --activity.seconds;
        activity.timerHandler.sendMessage(msg);
	}
}
