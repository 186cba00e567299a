/*
 * Displays one awareness topic as a local HTML page and lets the user like, favorite or share it.
 * onCreate turns the stage and section extras into a category name and page number through
 * categoryIndexes and topicNumbers, then loads the matching Learn from the repository and the
 * matching asset page into the WebView. The share button opens a RecordPopupWindow with this
 * activity as its listener; its callbacks toggle like or favorite, share over WeChat or SMS, and
 * undim the screen. Liking posts to the server, and LikeResponseHandler writes the returned count
 * back.
 */
package com.zensalio.diabetes.activity.awareness;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.WeChatShare;
import com.zensalio.diabetes.view.MediumTextView;
import com.zensalio.diabetes.widget.PopupActionListener;
import com.zensalio.diabetes.widget.RecordPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class AwarenessContentActivity extends Activity implements View.OnClickListener, PopupActionListener {

	DiabetesRepository dataManager = DiabetesRepository.getInstance();
	Learn learn;
	private int stage;

	private int section;


	private String[] categories = { "Diabetes", "InsulinInjection" };

	/**
	 * Selects the category for each stage and section: 0 means "Diabetes", 1 means
	 * "InsulinInjection". It must keep the same shape as topicNumbers.
	 */
	private int[][] categoryIndexes = {
			{ 0, 0, 0 }, // Transition 1
			{ 0, 0, 0 }, // Transition 2
			{ 0 }, // Transition 3
			{
			    0, 1, 1, 1, 
                1, 0, 0, 0, 
                1, 1, 1, 1,
                1, 1, 1, 1, 1 } // Transition 4
	};

	/**
	 * Page number within the chosen category, also used in the asset file name.
	 */
	private int[][] topicNumbers = {
	        { 1, 2, 3 }, // Transition 1
            { 4, 5, 6 }, // Transition 2
            { 7 }, // Transition 3
            {
                8, 2, 3, 4, 
                5, 9, 10, 11, 
                10, 6, 7, 8,
                11, 12, 13, 14, 15 } // Transition 4
            };

	private String[][] topicPaths = {
	        {
	                "/awareness/transition1/topic1",
	                "/awareness/transition1/topic2",
	                "/awareness/transition1/topic3" }, // Transition 1
            {
                    "/awareness/transition2/topic1",
                    "/awareness/transition2/topic2",
                    "/awareness/transition2/topic3" }, // Transition 2
            {
                    "/awareness/transition3/topic1" }, // Transition 3
            {
                    "/awareness/transition4/topic1",
                    "/awareness/transition4/topic2",
                    "/awareness/transition4/topic3",
                    "/awareness/transition4/topic4",
                    "/awareness/transition4/topic5",
                    "/awareness/transition4/topic6",
                    "/awareness/transition4/topic7",
                    "/awareness/transition4/topic8",
                    "/awareness/transition4/topic9",
                    "/awareness/transition4/topic10",
                    "/awareness/transition4/topic11",
                    "/awareness/transition4/topic12",
                    "/awareness/transition4/topic13",
                    "/awareness/transition4/topic14",
                    "/awareness/transition4/topic15",
                    "/awareness/transition4/topic16",
                    "/awareness/transition4/topic17",
                    } // Transition 4
	};

	private String[][] topicTitles = {
	        {
	                "Awareness – Key Transition 1:  Topic 1 V3",
	                "Awareness – Key Transition 1:  Topic 2 V3",
	                "Awareness – Key Transition 1:  Topic 3 V3" }, // Transition 1
            {
                    "Awareness – Key Transition 2:  Topic 1 V3",
                    "Awareness – Key Transition 2:  Topic 2 V3",
                    "Awareness – Key Transition 2:  Topic 3 V3" }, // Transition 2
            {
                    "Awareness – Key Transition 3:  Topic 1 V3" }, // Transition 3
            {
                    "Awareness – Key Transition 4:  Topic 1 V3",
                    "Awareness – Key Transition 4:  Topic 2 V3",
                    "Awareness – Key Transition 4:  Topic 3 V3",
                    "Awareness – Key Transition 4:  Topic 4 V3",
                    "Awareness – Key Transition 4:  Topic 5 V3",
                    "Awareness – Key Transition 4:  Topic 6 V3",
                    "Awareness – Key Transition 4:  Topic 7 V3",
                    "Awareness – Key Transition 4:  Topic 8 V3",
                    "Awareness – Key Transition 4:  Topic 9 V3",
                    "Awareness – Key Transition 4:  Topic 10 V3",
                    "Awareness – Key Transition 4:  Topic 11 V3",
                    "Awareness – Key Transition 4:  Topic 12 V3",
                    "Awareness – Key Transition 4:  Topic 13 V3",
                    "Awareness – Key Transition 4:  Topic 14 V3",
                    "Awareness – Key Transition 4:  Topic 15 V3",
                    "Awareness – Key Transition 4:  Topic 16 V3",
                    "Awareness – Key Transition 4:  Topic 17 V3",
                    } // Transition 4
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awareness_content);

		// Both extras are required: stage must be 0–3 and section within that row's length for the
		// table lookups below.
		stage = getIntent().getIntExtra("stage", -1);
		section = getIntent().getIntExtra("section", -1);

		// Example: stage 3, section 1 gives category index 1, so "InsulinInjection", and page 2;
		// the WebView then loads html/InsulinInjection/InsulinInjection2.html from the assets.
		String category = categories[categoryIndexes[stage][section]];
		int number = topicNumbers[stage][section];
		learn = dataManager.getLearnByCategoryAndPage(category, number);
		// updateTitle reads learn, so it must come after the lookup above.
		updateTitle();

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/html/" + category + "/"
				+ category + number + ".html");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.share_button).setOnClickListener(this);
		// Used by dimBackground and onDismissed, so it must be set before the share menu can open.
		overlay = findViewById(R.id.overlay);
	}

	

	/**
	 * Sends the current like state from buildLikeParams; the handler gets learnId so it updates
	 * the right record when the reply arrives. Errors while building or sending are printed, not
	 * thrown.
	 */
	private void postLike(int learnId) {
		try {
			JSONObject jsonParams = buildLikeParams();
			ApiClient.getInstance().postJson(this, "/diabetes/api/knowledge/like", jsonParams, new LikeResponseHandler(this, learnId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	private void showShareMenu() {
		dimBackground();
		// The popup shows the current like flag, favorite flag and like count, and sends its
		// callbacks to this activity through PopupActionListener.
		PopupWindow pw = new RecordPopupWindow(this, this, learn.isLike(),
				learn.isFav(), learn.getLikeCount());
		pw.showAtLocation((View) findViewById(R.id.bottom_tab_bar),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Maps the stored category to a title resource; a category not listed here leaves the title
	 * unchanged.
	 */
	private void updateTitle() {
		MediumTextView title = (MediumTextView) findViewById(R.id.title);
		if ("Diet".equals(learn.getCategory())) {
			title.setText(R.string.diet);
		} else if ("DailyCare".equals(learn.getCategory())) {
			title.setText(R.string.daily_care_title);
		} else if ("Exercise".equals(learn.getCategory())) {
			title.setText(R.string.exercise);
		} else if ("SelfMonitor".equals(learn.getCategory())) {
			title.setText(R.string.self_monitor_title);
		} else if ("Diabetes".equals(learn.getCategory())) {
			title.setText(R.string.diabetes);
		} else if ("InsulinInjection".equals(learn.getCategory())) {
			title.setText(R.string.self_monitor_injection);
		}
	}

	

	

	

	

	/**
	 * Body is {"Id": server id, "Like": current like flag}; it uses the server id, while sharing
	 * and the response handler use the local id.
	 */
	private JSONObject buildLikeParams() throws JSONException {
		JSONObject jsonParams = new JSONObject();
		jsonParams.put("Id", learn.getServerId());
		jsonParams.put("Like", learn.isLike());
		return jsonParams;
	}

	private View overlay;

	/**
	 * Half-dims the screen while the popup is open; onDismissed sets alpha back to 0.
	 */
	private void dimBackground() {
		overlay.setAlpha(0.5f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The tracked page name ends with the topic's title; failures are ignored.
			PrefsHelper.sendTrackingEventWithType(this,
					"100029697&rt=2&o=&ViewPage=Awareness_" + learn.getTitle());
		} catch (Exception e) {

		}
	}

	@Override
	public void onDismissed() {
		overlay.setAlpha(0);
	}

	@Override
	public void onItemSelected(int type) {
		// Shares a link built from the local learn id, with the title as caption; type is passed
		// through unchanged from the popup.
		WeChatShare
				.shareWebpage(
						this,
						"https://app.example/diabetes/knowledgeshare/" + learn.getId(),
						learn.getTitle(), "", R.drawable.icon, type);
	}

	@Override
	public void onToggleUnit() {
		// Likes are toggled locally first, so the request posts the new state.
		LearnUtils.toggleLike(dataManager, learn);
		postLike(learn.getId());
	}

	@Override
	public void onToggleFlag() {
		// Clearing the uploaded flag before toggling makes AwarenessActivity.onResume upload
		// favorites again.
		PrefsHelper.saveFavUploaded(this, false);
		LearnUtils.toggleFavorite(dataManager, learn);
	}

	@Override
	public void onShare() {
		// The SMS body is the title followed by the same share link used for WeChat.
		LearnUtils
				.shareBySms(
						this,
						learn.getTitle()
								+ " https://app.example/diabetes/knowledgeshare/"
								+ learn.getId());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_button:
			showShareMenu();
			break;
		case R.id.back_button:
			finish();
			break;
		}
	}
}
