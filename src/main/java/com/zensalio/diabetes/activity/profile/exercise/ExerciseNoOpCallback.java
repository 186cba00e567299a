/*
 * IntCallback for the exercise screen that ignores every result passed to onResult and only keeps
 * the activity reference.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.utils.IntCallback;

class ExerciseNoOpCallback implements IntCallback
{
   ExerciseNoOpCallback(ExerciseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onResult(int result)
   {
   }

   final ExerciseActivity activity;

}
