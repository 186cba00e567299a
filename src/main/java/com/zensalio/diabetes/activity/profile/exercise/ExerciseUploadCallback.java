/*
 * Result sink for an ExerciseActivity: onResult takes any int code and returns without acting on
 * it.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.utils.IntCallback;

class ExerciseUploadCallback implements IntCallback
{
   ExerciseUploadCallback(ExerciseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onResult(int result)
   {
   }

   final ExerciseActivity activity;

}
