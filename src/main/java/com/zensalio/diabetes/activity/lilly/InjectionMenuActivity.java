/*
 * Main menu screen: a grid filled by InjectionMenuAdapter, whose item taps go to
 * InjectionMenuItemClickListener. Each visible start reports a tracking event. The back key is
 * intercepted: a first press shows a toast, and a second press within two seconds sends the user
 * to the home screen instead of finishing this activity. showDialog builds a confirm/cancel dialog
 * from its own layout and keeps it in the dialog field.
 */
package com.zensalio.diabetes.activity.lilly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.learn.adapter.InjectionMenuAdapter;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.utils.PrefsHelper;

/**
 * 主界面
 */
public class InjectionMenuActivity extends Activity implements OnClickListener{

    /**
     * Holds the dialog built by showDialog; stays null until that method runs.
     */
    AlertDialog dialog = null;
    int profileId, menuIndex;
    
    @Override
	protected void onResume() {
	    super.onResume();
	    
	    try {
            PrefsHelper.sendTrackingEventWithType(this, "100029709&rt=2&o=&ViewPage=Interactive_Main");
        } catch (Exception e1) {
            // tracking failures are ignored
        }
	}

	@Override
	public void onClick(View v) {
    }
    
    /**
     * The repository singleton is fetched once, when the activity object is constructed.
     */
    DiabetesRepository settings = DiabetesRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilly_injection_menu);
        setupGridView();
    }

    private void setupGridView() {
        GridView gv = (GridView) findViewById(R.id.gv_lilly_injection_menu);
        gv.setAdapter(new InjectionMenuAdapter(this));
        gv.setOnItemClickListener(new InjectionMenuItemClickListener(this));
    }

    /**
     * Each call inflates a new layout and replaces the previous dialog reference; the confirm and
     * cancel buttons get listeners that are handed this activity.
     */
    final void showDialog(){
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_injection_menu, null);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new InjectionMenuConfirmListener(this));
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new InjectionMenuDismissListener(this));
    }
    
    /**
     * Time in milliseconds of the last back press that showed the toast. The initial 0 makes the
     * first press always show the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and records 10000; a press at 11500 ms
            // (1500 < 2000) goes home; a press at 12500 ms instead (2500) would show the toast
            // again.
            if (time - lastBackPressTime < 2000) {
                // Launching the HOME intent moves the app to the background while this activity
                // stays alive.
                Intent backIntent = new Intent(Intent.ACTION_MAIN);
                backIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(backIntent);
            } else {
                Toast.makeText(this, getString(R.string.exit_app_message),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = time;
            }
            // Returning true consumes the back key, so the default finish() never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
