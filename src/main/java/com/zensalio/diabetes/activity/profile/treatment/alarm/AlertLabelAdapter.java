/*
 * Renders each row of the alert choice dialog from the owning fragment's
 * singleAlertActivity.itemLabels, by position, instead of from the array handed to the superclass.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class AlertLabelAdapter extends ArrayAdapter<String> {
   final AlertListDialogFragment dialogFragment;

   AlertLabelAdapter(AlertListDialogFragment dialogFragment, Context context, int resource, String[] items) {
      super(context, resource, items);
      this.dialogFragment = dialogFragment;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // Inflates a row only when no recycled view is passed in.
         convertView = LayoutInflater.from(parent.getContext()).inflate(2130903116, (ViewGroup)null);
      }

      TextView textView = (TextView)convertView.findViewById(2131493394);
      // The row count comes from the constructor's items, so itemLabels must be at least that long
      // or this index throws.
      textView.setText(this.dialogFragment.singleAlertActivity.itemLabels[position]);
      return convertView;
   }
}
