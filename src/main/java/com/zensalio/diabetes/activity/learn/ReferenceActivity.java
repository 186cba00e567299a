/*
 * Shows the reference_main_activity layout and closes itself when its return button is tapped.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zensalio.diabetes.R;

/**
 * References activity of the app.
 */
public class ReferenceActivity extends Activity implements View.OnClickListener {

    /**
     * Only the return button is wired to this listener.
     */
    @Override public void onClick(View view) {
        if (view.getId() == R.id.reference_return_btn) {
            this.finish();
        }
    }

    @Override protected void onCreate(Bundle ins) {
        super.onCreate(ins);
        setContentView(R.layout.reference_main_activity);
        // The listener is attached after setContentView, since the button comes from that layout.
        findViewById(R.id.reference_return_btn).setOnClickListener(this);
    }
}
