/*
 * Shows the awareness screen: five collapsible sections, each opened by a toggle button, with
 * topic buttons inside them. onClick keeps at most one section expanded by tracking expandedIndex,
 * swaps that section's arrow image to match, and posts a ScrollRunnable that scrolls to the chosen
 * section. A topic click saves an Awareness record of its group and position, then opens either
 * the topic page or a learning category. onResume marks topics already opened and uploads
 * favorites when needed, and the back key needs two presses to leave.
 */
package com.zensalio.diabetes.activity.awareness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Awareness;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;

import java.util.List;

public class AwarenessActivity extends Activity implements View.OnClickListener {

	/**
	 * Parallel arrays indexed by section 0–4: toggleButtonIds, arrowIds, arrowImageRes and
	 * contentIds must keep the same order, since onClick finds a toggle's position here and uses
	 * it to index the others.
	 */
	private int[] toggleButtonIds = { R.id.group1_pre, R.id.group1_post,
			R.id.group2_pre, R.id.group2_post, R.id.group3_pre };

	private int[] arrowIds = { R.id.arrow1_pre, R.id.arrow1_post,
			R.id.arrow2_pre, R.id.arrow2_post, R.id.arrow3_pre };

	/**
	 * Each row holds the collapsed image at [0] and the expanded image at [1] for the arrow at the
	 * same position.
	 */
	private int[][] arrowImageRes = { { R.drawable.up, R.drawable.down },
			{ R.drawable.up_copy, R.drawable.down_copy },
			{ R.drawable.up_copy1, R.drawable.down_copy1 },
			{ R.drawable.up_copy2, R.drawable.down_copy2 },
			{ R.drawable.up_copy4, R.drawable.down_copy4 } };

	private int[] contentIds = { R.id.content_pre, R.id.content_post,
			R.id.content_key_transition, R.id.content_key_info,
			R.id.content_safety };

	/**
	 * Rows are groups and columns are topics; a button's row and column become the stage and
	 * section saved in Awareness and passed on. topicIconIds must keep the same shape, because
	 * onResume indexes it with saved stages and sections.
	 */
	private int[][] topicButtonIds = {
			{ R.id.section1_topic1_group, R.id.section1_topic2_group,
					R.id.section1_topic3_group },
			{ R.id.section2_topic1_group, R.id.section2_topic2_group,
					R.id.section2_topic3_group }, { R.id.section3_topic_group },
			{ R.id.section4_topic1_group, R.id.section4_topic2_group,
					R.id.section4_topic3_group, R.id.section4_topic4_group,
					R.id.section4_topic5_group, R.id.section4_topic6_group,
					R.id.section4_topic7_group, R.id.section4_topic8_group,
					R.id.section4_topic9_group, R.id.section4_topic10_group,
					R.id.section4_topic11_group, R.id.section4_topic12_group,
					R.id.section4_topic13_group, R.id.section4_topic14_group,
					R.id.section4_topic15_group, R.id.section4_topic16_group,
					R.id.section4_topic17_group },
			{ R.id.section5_topic1_group, R.id.section5_topic2_group,
					R.id.section5_topic3_group, R.id.section5_topic4_group } };

	private int[][] topicIconIds = {
			{ R.id.icon1_1, R.id.icon1_2, R.id.icon1_3 },
			{ R.id.icon2_1, R.id.icon2_2, R.id.icon2_3 }, { R.id.icon3_1 },
			{ R.id.icon4_1, R.id.icon4_2, R.id.icon4_3, R.id.icon4_4,
					R.id.icon4_5, R.id.icon4_6, R.id.icon4_7, R.id.icon4_8,
					R.id.icon4_9, R.id.icon4_10, R.id.icon4_11, R.id.icon4_12,
					R.id.icon4_13, R.id.icon4_14, R.id.icon4_15, R.id.icon4_16,
					R.id.icon4_17 }, { R.id.icon5_1, R.id.icon5_2,
					R.id.icon5_3, R.id.icon5_4 } };

	private DiabetesRepository dataManager = DiabetesRepository.getInstance();

	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long lastBackPressTime = 0;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.group1_pre
				|| view.getId() == R.id.group1_post
				|| view.getId() == R.id.group2_pre
				|| view.getId() == R.id.group2_post
				|| view.getId() == R.id.group3_pre) {
			// Position of the clicked toggle in toggleButtonIds; it also sets the scroll offset
			// that ScrollRunnable reads.
			selectedIndex = 0;
			for (int i = 0; i < toggleButtonIds.length; i++) {
				if (toggleButtonIds[i] == view.getId()) {
					selectedIndex = i;
					break;
				}
			}

			// Clicking the open section again flips it: GONE becomes VISIBLE with the [1] arrow,
			// anything else becomes GONE with the [0] arrow, and expandedIndex keeps pointing at
			// it either way.
			if (expandedIndex == selectedIndex) {
				View v = findViewById(contentIds[selectedIndex]);
				arrowIcon = (ImageView) findViewById(arrowIds[selectedIndex]);
				int res = v.getVisibility() == View.GONE ? arrowImageRes[selectedIndex][1]
						: arrowImageRes[selectedIndex][0];
				arrowIcon.setImageResource(res);
				v.setVisibility(v.getVisibility() == View.GONE ? View.VISIBLE
						: View.GONE);
			} else if (expandedIndex != -1) {
				// Another section was opened before: collapse it if it is still visible, then open
				// the clicked one, so at most one section is shown at a time.
				View v1 = findViewById(contentIds[expandedIndex]);
				if (v1.getVisibility() != View.GONE) {
					ImageView arrow1 = (ImageView) findViewById(arrowIds[expandedIndex]);
					arrow1.setImageResource(arrowImageRes[expandedIndex][0]);
					v1.setVisibility(View.GONE);
				}

				View v2 = findViewById(contentIds[selectedIndex]);

				arrowIcon = (ImageView) findViewById(arrowIds[selectedIndex]);
				int res = arrowImageRes[selectedIndex][1];

				arrowIcon.setImageResource(res);
				v2.setVisibility(View.VISIBLE);

				expandedIndex = selectedIndex;
			} else {
				// No section has been opened since onCreate set expandedIndex to -1.
				View v2 = findViewById(contentIds[selectedIndex]);

				arrowIcon = (ImageView) findViewById(arrowIds[selectedIndex]);
				int res2 = arrowImageRes[selectedIndex][1];
				arrowIcon.setImageResource(res2);
				v2.setVisibility(View.VISIBLE);

				expandedIndex = selectedIndex;
			}
			// Posted rather than run here, so the scroll happens on a later pass of the main
			// thread's message queue, after this click handling returns.
			handler.post(new ScrollRunnable(this));

		} else {
			// Find the clicked topic's group and position; if no id matches, both stay 0. The
			// break leaves only the inner loop.
			int learnIndex = 0;
			int learnGroupIndex = 0;
			for (int i = 0; i < topicButtonIds.length; i++) {
				for (int j = 0; j < topicButtonIds[i].length; j++) {
					if (topicButtonIds[i][j] == view.getId()) {
						learnGroupIndex = i;
						learnIndex = j;
						break;
					}
				}
			}
			// Each opened topic is stored so onResume can mark its icon as seen.
			Awareness awareness = new Awareness(learnGroupIndex, learnIndex);
			dataManager.saveAwareness(awareness);
			try {
				// Groups 0–3 open their topic in AwarenessContentActivity; group 4 opens
				// LearnDetailActivity with a category picked by position, e.g. position 2 sends
				// "SelfMonitor". A failure to start either activity is swallowed.
				if (learnGroupIndex < 4) {
					Intent intent = new Intent(this,
							AwarenessContentActivity.class);
					intent.putExtra("stage", learnGroupIndex);
					intent.putExtra("section", learnIndex);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LearnDetailActivity.class);
					switch (learnIndex) {
					case 0:
						intent.putExtra("learnCategory", "Diet");
						break;
					case 1:
						intent.putExtra("learnCategory", "Exercise");
						break;
					case 2:
						intent.putExtra("learnCategory", "SelfMonitor");
						break;
					case 3:
						intent.putExtra("learnCategory", "DailyCare");
						break;
					}
					startActivity(intent);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Index of the section last opened, or -1 before any; set in onCreate.
	 */
	private int expandedIndex;
	/**
	 * Package-private so ScrollRunnable can read them after onClick sets them.
	 */
	int selectedIndex;
	ScrollView scrollView;
	ImageView arrowIcon, sectionIcon;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awareness);

		for (int i = 0; i < toggleButtonIds.length; i++) {
			findViewById(toggleButtonIds[i]).setOnClickListener(this);
		}

		for (int i = 0; i < topicButtonIds.length; i++) {
			for (int j = 0; j < topicButtonIds[i].length; j++) {
				findViewById(topicButtonIds[i][j]).setOnClickListener(this);
			}
		}

		expandedIndex = -1;
		scrollView = (ScrollView) findViewById(R.id.awareness_scroll_view);
		sectionIcon = (ImageView) findViewById(R.id.section_icon);
		handler = new Handler();

		LearnUtils.sendLikeRequest(this, dataManager);
	}

	/**
	 * Back works as a double press: the first shows a toast and records the time, and a second
	 * within 2000 ms goes to the home screen instead of finishing. Presses at t and t+1500 ms
	 * leave the app; at t and t+2500 ms the second only shows the toast again. Other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackPressTime >= 2000) {
				Toast.makeText(this, getString(R.string.back_to_desktop),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			result = true;
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			PrefsHelper
					.sendTrackingEventWithType(
							this,
							"100029696&rt=2&o="
							);
		} catch (Exception e) {

		}

		// Mark every topic the user has opened with the eye icon, using each stored stage and
		// section as indexes into topicIconIds.
		List<Awareness> arr = dataManager.getAllAwareness();
		for (int i = 0; i < arr.size(); i++) {
			Awareness awareness = arr.get(i);
			((ImageView) findViewById(topicIconIds[awareness.getStage()][awareness
					.getSection()])).setImageResource(R.drawable.eye);
		}
		// Favorites are uploaded only while the stored flag says they are not;
		// AwarenessContentActivity clears that flag whenever a favorite is toggled.
		if (!PrefsHelper.isFavUploaded(this)) {
			UploadUtil.uploadFav(this, dataManager, new UploadCallback(this));
		}
	}

}
