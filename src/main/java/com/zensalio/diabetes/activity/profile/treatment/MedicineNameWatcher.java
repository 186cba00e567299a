/*
 * Text watcher that shows the clear button while the medicine name field holds any text and hides
 * it when the field is empty.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensalio.diabetes.R;

class MedicineNameWatcher implements TextWatcher
{
    
    private final DefineMedicineActivity activity;
    private final EditText editText;
    
    MedicineNameWatcher(DefineMedicineActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Only the text after the change matters here, so the before and during hooks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

        // Reads the watched field rather than the Editable argument; both hold the text after the
        // change. INVISIBLE keeps the button's space in the layout, so nearby views do not shift
        // when it toggles.
        if (editText.getText().toString().length() != 0)
        {
            ((Button) activity.findViewById(R.id.btnClear)).setVisibility(View.VISIBLE);
        }
        else
        {
            ((Button) activity.findViewById(R.id.btnClear)).setVisibility(View.INVISIBLE);
        }
    }

}
