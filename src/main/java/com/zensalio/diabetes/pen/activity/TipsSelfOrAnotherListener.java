/*
 * Opens the SelfOrAnother screen from the tips screen on each click. The parent extra is set to
 * SelfOrAnother's own simple name rather than the tips activity's.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class TipsSelfOrAnotherListener
    implements android.view.View.OnClickListener {

    final DiabetesPenTipsActivity activity;

    TipsSelfOrAnotherListener(DiabetesPenTipsActivity diabetespentipsactivity)
    {
        activity = diabetespentipsactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SelfOrAnother.class);
        intent.putExtra("parent", SelfOrAnother.class.getSimpleName());
        activity.startActivity(intent);
    }
}
