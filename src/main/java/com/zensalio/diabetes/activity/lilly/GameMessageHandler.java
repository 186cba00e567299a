/*
 * Main-thread handler for the game activity whose two roles are chosen by the activity's matched
 * count. A negative count starts a new round. It reveals the cards, deals each one according to
 * the shuffled order, sets the count to zero and resets the timer. Otherwise the message carries
 * the remaining seconds from the countdown task. The handler shows that time and opens the result
 * dialog with type 0 once the count reaches zero.
 */
package com.zensalio.diabetes.activity.lilly;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zensalio.diabetes.view.FlipImageView;

@SuppressLint("HandlerLeak")
class GameMessageHandler extends Handler {
	final InsulinPenGameActivity activity;
	
	GameMessageHandler(InsulinPenGameActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message message) {
		if (activity.matchedCount < 0) {
			activity.gifView.setVisibility(View.INVISIBLE);
			activity.backButton.setClickable(true);
			activity.menuButton.setClickable(true);
			
			for (int i = 0; i < activity.cardCount; i++) {
				activity.flipViews[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 0; i < activity.cardCount; i++) {
				final FlipImageView view = activity.flipViews[i];
				// Card slot i shows image shuffledOrder[i], and its back and front drawables come
				// from the current stage's row of the id tables.
				view.setImageIndex(activity.shuffledOrder[i]);
				view.setDrawable(activity.getResources().getDrawable(activity.backImageIds[activity.stage][activity.shuffledOrder[i]]));
				view.setFlippedDrawable(activity.getResources().getDrawable(activity.frontImageIds[activity.stage][activity.shuffledOrder[i]]));
			}
			
			activity.matchedCount = 0;
			activity.resetTimer();
		} else {
			int totalSeconds = message.what;

			activity.timerText.setText(activity.formatTime(totalSeconds));
			if (activity.seconds == 0) {
				activity.showResultDialog(0);
			}
		}
		super.handleMessage(message);
	}
}
