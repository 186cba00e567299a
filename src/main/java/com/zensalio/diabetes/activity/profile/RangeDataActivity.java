/*
 * Shows the range_data layout without a title bar and only closes itself when btn_data_close is
 * tapped; RangeActivity opens it from its switch-person button.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zensalio.diabetes.R;

public class RangeDataActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.range_data);
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.btn_data_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has a listener, so every other id falls through to default.
        switch (v.getId()) {
            case R.id.btn_data_close:
                finish();
                break;
            default:
                break;
        }
    }

}
