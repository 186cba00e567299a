/*
 * Dismisses the recipe activity's saved dialog when its java.util.Timer fires, running on the
 * Timer's thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class RecipeDismissTask extends TimerTask {
    final RecipeActivity activity;

	RecipeDismissTask(RecipeActivity recipeactivity) {
		super();
		activity = recipeactivity;
	}

	@Override
	public void run() {
		activity.savedDialog.dismiss();        
    }
}
