/*
 * Refreshes the exercise screen in three steps. It sends the duration summary to chineseWebView's
 * viewReport script. It reads the profile's exercises between rangeStart and rangeEnd, formatted
 * with the activity's dateFormat, and installs a new list adapter over them.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Exercise;

import java.util.List;

class LoadExercisesTask implements Runnable
{
   LoadExercisesTask(ExerciseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void run()
   {
      this.activity.chineseWebView.loadUrl("javascript:viewReport(" + this.activity.getDurationSummary() + ")");
      final List<Exercise> exercises = this.activity.dataManager.getExercisesInRange(this.activity.profileId,
         this.activity.dateFormat.format(this.activity.rangeStart), this.activity.dateFormat.format(this.activity.rangeEnd));

      this.activity.adapter = new ExerciseAdapter(this.activity, this.activity, R.layout.list_exercise, exercises);
      // Setting an adapter is view work, so this task must run on the UI thread.
      this.activity.listView.setAdapter(this.activity.adapter);
   }

   final ExerciseActivity activity;

}
