/*
 * Menu screen with two destinations: one opens CalculatorActivity and passes on this activity's
 * own "profileId" extra (0 when absent), and the other opens LearnDetailActivity with
 * learnCategory "Diet". The back button finishes the menu.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.R;

public class DietMenuActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_menu);
        findViewById(R.id.button_diet_menu_2).setOnClickListener(this);
        findViewById(R.id.button_diet_menu_3).setOnClickListener(this);
        findViewById(R.id.button_diet_menu_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View mclick) {
        if (mclick.getId() == (R.id.button_diet_menu_2)) {
            Intent intent = new Intent();
            intent.setClass(DietMenuActivity.this, CalculatorActivity.class);
            // The calculator reads this extra in onCreate to choose which profile's diet data to
            // load.
            intent.putExtra("profileId", getIntent().getIntExtra("profileId", 0));
            startActivity(intent);

        } else if (mclick.getId() == (R.id.button_diet_menu_3)) {
            Intent intent = new Intent();
            intent.setClass(DietMenuActivity.this, LearnDetailActivity.class);
            intent.putExtra("learnCategory", "Diet");
            startActivity(intent);
        } else if (mclick.getId() == (R.id.button_diet_menu_back)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
