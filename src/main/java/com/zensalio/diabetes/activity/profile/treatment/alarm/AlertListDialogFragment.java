package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zensalio.diabetes.R;

/**
 * Dialog listing the labels of the SingleAlertActivity it is built with. Picks go to the hosting
 * activity.
 */
public class AlertListDialogFragment extends DialogFragment {
   SingleAlertActivity singleAlertActivity;

   public AlertListDialogFragment() {
   }

   AlertListDialogFragment(SingleAlertActivity activity) {
      this.singleAlertActivity = activity;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The style has to be set here, before the dialog and its view are created, or it will not
      // apply.
      this.setStyle(1, android.R.style.Theme_Holo_Dialog_MinWidth);
   }

   /**
    * The rows come from the constructor's activity, or from the host when the dialog was recreated
    * without one, since the adapter reads them from this fragment; item clicks go to getActivity().
    * The host must be a SingleAlertActivity or the cast fails.
    */
   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
      View view = layoutInflater.inflate(R.layout.dialog_item_list, container, false);
      ListView listView = (ListView) view.findViewById(R.id.treatment_list);
      if (singleAlertActivity == null)
         singleAlertActivity = (SingleAlertActivity) this.getActivity();
      ArrayAdapter<String> adapter = new AlertLabelAdapter(this, view.getContext(), 17367043, singleAlertActivity.itemLabels);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener((SingleAlertActivity) this.getActivity());
      return view;
   }
}
