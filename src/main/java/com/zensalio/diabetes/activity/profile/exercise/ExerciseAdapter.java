/*
 * Renders each row of the exercise list. The type title comes from the activity's reportTitles,
 * indexed by the exercise type, followed by the date text and then the duration split into
 * two-digit minute and second fields. Rows reuse convertView when the list supplies one.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Exercise;

import java.util.List;

class ExerciseAdapter extends ArrayAdapter<Exercise>
{
   private int layoutId;
   private List<Exercise> exercises;

   public ExerciseAdapter(ExerciseActivity activity, Context context, int resource, List<Exercise> exercises)
   {
      super(context, resource, exercises);
      this.activity = activity;
      this.layoutId = resource;
      this.exercises = exercises;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent)
   {
      View view = convertView;
      if (view == null)
      {
         // With a null parent the layout root's layout parameters are not applied, and the list
         // gives the row default ones.
         view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, null);
      }

      final Exercise exercise = this.exercises.get(position);
      final TextView exerciseTypeText = (TextView) view.findViewById(R.id.exercise_type);
      // getType must be a valid index into reportTitles, or this throws
      // ArrayIndexOutOfBoundsException.
      exerciseTypeText.setText(this.activity.reportTitles[exercise.getType()]);

      final TextView dateText = (TextView) view.findViewById(R.id.exercise_date);
      dateText.setText(exercise.getDate());

      // The duration is stored in minutes (AddExerciseActivity); shown as minutes and seconds, each
      // padded to two digits: 75 minutes gives "75" and "00", and 5 gives "05" and "00".
      final int duration = exercise.getDuration() * 60;
      final TextView minuteText = (TextView) view.findViewById(R.id.exercise_minute);
      final int minuteInt = duration / 60;
      String minuteValue = String.valueOf(minuteInt);
      if (minuteInt < 10)
      {
         minuteText.setText("0" + minuteValue);
      }
      else
      {
         minuteText.setText(minuteValue);
      }

      final TextView secondText = (TextView) view.findViewById(R.id.exercise_second);
      // Because duration is a whole number of minutes times 60, this remainder is 0 here.
      final int secondInt = duration % 60;
      String secondValue = String.valueOf(secondInt);
      if (secondInt < 10)
      {
         secondText.setText("0" + secondValue);
      }
      else
      {
         secondText.setText(secondValue);
      }
      return view;
   }

   final ExerciseActivity activity;

}
