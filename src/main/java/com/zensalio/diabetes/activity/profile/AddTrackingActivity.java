/*
 * Lets the user edit the tracker list of one profile and save it. onCreate reads the profile id (0
 * when the extra is absent), makes sure trackers exist for it, binds the views, loads the trackers
 * with titles assigned by position, and hands that list to a TrackerAdapter. The confirm button
 * and the back key both save the list, show a saved toast, return RESULT_OK and finish. On first
 * run a tip image is shown, and tapping it hides it.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Tracker;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪图标的添加或排序保存功能
 */
public class AddTrackingActivity extends Activity implements OnClickListener {

	private int profileId;

    private Context context = this;

    private ListView listView;

    /**
     * One list object is shared: loadTrackers fills it, setupAdapter gives it to the adapter, and
     * saveTrackers writes it back.
     */
    private List<Tracker> trackers = new ArrayList<Tracker>();

    private DiabetesRepository dataManager = DiabetesRepository.getInstance();

	private void initViews() {
		// The confirm button is the only view wired to onClick here; the tip image is wired later
		// in onCreate.
		View cancelButton = findViewById(R.id.button_confirm);
        listView = (ListView) findViewById(R.id.trackers);

		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Titles are taken from the string array by index, so tracker i gets entry i, and the array
	 * needs at least as many entries as there are trackers.
	 */
	private void loadTrackers() {
		trackers = dataManager.getTrackers(profileId);
		for (int i = 0; i < trackers.size(); i++) {
			trackers.get(i).setTitle(getResources().getStringArray(R.array.profile_trackers_titles)[i]);
		}
	}
	
	private void setupAdapter() {
		TrackerAdapter adapter = new TrackerAdapter(this, context, trackers);
		listView.setAdapter(adapter);
	}

	/**
	 * Each hidden tracker gets order 7 before saving, while visible ones keep the order they
	 * already have.
	 */
	private void saveTrackers() {
		for (int i = 0; i < trackers.size(); i++) {
			Tracker tracker = trackers.get(i);
			if (!tracker.isVisibility()) {
				tracker.setOrder(7);
			}
		}
		dataManager.saveTrackers(profileId, trackers);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the started activity's result code straight back to this activity's caller and
        // closes.
        setResult(resultCode);
        finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:
			saveTrackers();
            Toast.makeText(AddTrackingActivity.this, getString(R.string.str_tip_saved), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			break;
        case R.id.tip_delete:
            v.setVisibility(View.GONE);
            break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_tracking);
		profileId = getIntent().getIntExtra("profileId", 0);
        // Runs before loadTrackers reads the list for this profile.
        dataManager.initTrackersIfEmpty(profileId);

		initViews();
		loadTrackers();
		setupAdapter();

        if (AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_MANAGE_TRACKER_V3")) {
            //show
            ImageView tipImage = (ImageView) findViewById(R.id.tip_delete);
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setOnClickListener(this);
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves in the same way as the confirm button, so leaving by either route keeps the
        // edits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveTrackers();
            Toast.makeText(AddTrackingActivity.this,
                    getString(R.string.str_tip_saved), Toast.LENGTH_SHORT)
                    .show();
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PrefsHelper.sendTrackingEventWithType(this, "100029669&rt=2&o=&ViewPage=TrackersEdit");
        } catch (Exception e) {
        }
    }
}
