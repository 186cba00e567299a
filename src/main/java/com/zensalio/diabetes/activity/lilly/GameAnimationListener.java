/*
 * Animation callback for the card game: when an animation finishes it asks the game activity to
 * enable its cards again, and start and repeat events are ignored.
 */
package com.zensalio.diabetes.activity.lilly;

import android.view.animation.Animation;

class GameAnimationListener implements Animation.AnimationListener {
	final InsulinPenGameActivity activity;
	
	GameAnimationListener(InsulinPenGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.enableCards();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
