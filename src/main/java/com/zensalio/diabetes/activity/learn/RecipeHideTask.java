/*
 * Dismisses the recipe result dialog when the timer fires, then registers the sensor again. Both
 * steps run on the Timer's thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class RecipeHideTask extends TimerTask {
    final RecipeActivity activity;

	RecipeHideTask(RecipeActivity recipeactivity) {
		super();
		activity = recipeactivity;
	}

	@Override
	public void run() {
        activity.resultDialog.dismiss();
        activity.registerSensor();
    }
}
