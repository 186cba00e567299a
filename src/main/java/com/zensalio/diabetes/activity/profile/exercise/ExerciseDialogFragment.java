/*
 * Shows a title-less dialog from the exercise dialog layout and forwards clicks on its OK button
 * to the host activity's onClick.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.diabetes.R;

public class ExerciseDialogFragment extends DialogFragment
{
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      final View view = inflater.inflate(R.layout.dialog_exercise, container, false);
      // The host must be an AddExerciseActivity; any other host makes this cast throw
      // ClassCastException.
      final AddExerciseActivity activity = (AddExerciseActivity) this.getActivity();
      view.findViewById(R.id.exercise_ok).setOnClickListener(activity);
      return view;
   }
}
