/*
 * IntCallback tied to an ExerciseActivity; onResult ignores the int it receives, so the screen
 * stays as it was.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import com.zensalio.diabetes.utils.IntCallback;

class DeleteSyncCallback implements IntCallback
{
   DeleteSyncCallback(ExerciseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onResult(int result)
   {
   }

   final ExerciseActivity activity;

}
