/*
 * Builds a custom confirmation dialog for the medicine chooser and acts as the click listener for
 * both of its buttons. The constructor inflates the layout, sets the message and wires the OK and
 * cancel buttons to onClick, and show() displays the dialog. OK returns the chosen medicine's code
 * when a medicine has been chosen. Both buttons dismiss the dialog, finish the activity and play
 * the same flip transition.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.view.MediumTextView;

class MedicineConfirmDialogListener implements Button.OnClickListener {
    final TreatmentChooseMedicineActivity activity;
    private AlertDialog dialog;

    public MedicineConfirmDialogListener(TreatmentChooseMedicineActivity activity, Context context) {
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.treatment_treatment_medicine_dialog, null);

        MediumTextView messageTextView = (MediumTextView) dialogLayout.findViewById(R.id.treatment_medicine_about_dialog_message_text);
        messageTextView.setText(context.getString(R.string.treatment_medicine_confirm_no_choose));
        dialog = new AlertDialog.Builder(context).setView(dialogLayout).create();

        Button okButton = (Button)dialogLayout.findViewById(R.id.treatment_medicine_dialog_ok_button);
        okButton.setOnClickListener(this);

        Button cancelButton = (Button)dialogLayout.findViewById(R.id.calendar_general_dialog_cancel_button);
        cancelButton.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the branch is chosen by view id; any other id does
        // nothing.
        if (v.getId() == R.id.treatment_medicine_dialog_ok_button) {
            // With no chosen name, no result is set here, so the caller receives whatever result
            // the activity already had.
            if (activity.medicineName != null) {
                Intent i = new Intent();
                DiabetesRepository database = DiabetesRepository.getInstance();
                // The chosen name is mapped back to its Medicine so that the caller receives the
                // code rather than the display name.
                Medicine currentMedicine = database.getMedicineByName(activity.medicineName);
                i.putExtra("medicineCode", currentMedicine.getCode());
                activity.setResult(Activity.RESULT_OK, i);
            }
            // setResult runs before finish, because the result is delivered to the caller when the
            // activity finishes.
            dialog.dismiss();
            activity.finish();
            activity.overridePendingTransition(R.anim.card_flip_right_in, R.anim.card_flip_right_out);
        } else if (v.getId() == R.id.calendar_general_dialog_cancel_button) {
            dialog.dismiss();
            activity.finish();
            activity.overridePendingTransition(R.anim.card_flip_right_in, R.anim.card_flip_right_out);
        }
    }
}
