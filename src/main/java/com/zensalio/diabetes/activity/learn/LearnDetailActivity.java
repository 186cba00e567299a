/*
 * Shows one page of a learn category as an HTML asset in a WebView and lets the user move between
 * its pages and like, favourite or share it. onCreate reads the category and page from the intent,
 * counts the category's pages for the progress bar and loads the page; showPage and loadPage
 * reload both the learn record and the page for a new number. Touch paging and the gesture guide
 * are only set up for DailyCare, Diet, Exercise and SelfMonitor pages opened without a false
 * favorite extra. Both popups dim the screen through a shared overlay and report back through the
 * PopupActionListener methods, which act on the current learn.
 */
package com.zensalio.diabetes.activity.learn;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.WeChatShare;
import com.zensalio.diabetes.view.MediumTextView;
import com.zensalio.diabetes.widget.LearnSectionPopupWindow;
import com.zensalio.diabetes.widget.PopupActionListener;
import com.zensalio.diabetes.widget.RecordPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnDetailActivity extends FragmentActivity implements View.OnClickListener,
    PopupActionListener {

    /**
     * Fixed for the activity's life; only the page number changes.
     */
    private String category;
    /**
     * Replaced on every page load, so every action refers to the page on screen.
     */
    Learn learn;
    /**
     * Page numbers start at 1 and also serve as the progress bar value out of pageCount.
     */
    int pageNumber = 1;
    int pageCount = 0;
    /**
     * Both flags are reset to false at the start of every page load.
     */
    boolean pageLoading = false;
    boolean pageFinished = false;

    private ProgressBar progressBar;

    private WebView webView;
    private View dimOverlay;
    /**
     * True when the intent asks for awareness mode; then DailyCare view and share tracking are
     * skipped.
     */
    private boolean awareness;
    DiabetesRepository database = DiabetesRepository.getInstance();
    float touchStartX, touchStartY, touchLastX;

    /**
     * Posts the current learn's server id and like state, while id only goes to
     * LearnDetailLikeHandler. Any exception, including one from building the JSON, is printed and
     * the request is dropped.
     */
    private void likeLearn(int id) {
        try {
            JSONObject body = buildLikeJson();
            ApiClient.getInstance().postJson(this, "/diabetes/api/knowledge/like", body, new LearnDetailLikeHandler(this, id));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attach the touch listener and the web view client.
     */
    private void setupWebView() {
        // Only called from onCreate's category check, so other pages get neither the touch
        // listener nor this web view client.
        webView.setOnTouchListener(new LearnDetailTouchListener(this));
        webView.setWebViewClient(new LearnDetailWebViewClient(this));
    }

    /**
     * Set click listener for UI components.
     */
    private void setupClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_font).setOnClickListener(this);
        findViewById(R.id.iv_action).setOnClickListener(this);
    }

    /**
     * Set maximum and minimum height for progress bar.
     */
    private void setupProgress() {
        progressBar = (ProgressBar) findViewById(R.id.pb_overview);
        // Must run after onCreate sets pageCount, or the maximum would stay 0.
        progressBar.setMax(this.pageCount);
        progressBar.setMinimumHeight(8);
    }

    /**
     * Setup title textview according to category.
     */
    private void setTitleText() {
        // Categories not listed here leave the title as the layout sets it.
        MediumTextView tv = (MediumTextView) findViewById(R.id.title_center_tv);
        if ("Diet".equals(learn.getCategory())) {
            tv.setText(R.string.detail_title_diet);
        }
        else if ("DailyCare".equals(learn.getCategory())) {
            tv.setText(R.string.detail_title_daily_care);
        }
        else if ("Exercise".equals(learn.getCategory())) {
            tv.setText(R.string.detail_title_exercise);
        }
        else if ("SelfMonitor".equals(learn.getCategory())) {
            tv.setText(R.string.detail_title_test);
        }
        else if ("Diabetes".equals(learn.getCategory())) {
            tv.setText(R.string.section_diabetes);
        }
        else if ("InsulinInjection".equals(learn.getCategory())) {
            tv.setText(R.string.section_insulin);
        }
    }

    /**
     * Show dimmed background when popup is shown.
     */
    private void dimBackground() {
        // Half opacity while a popup is up; onDismissed sets it back to 0.
        this.dimOverlay.setAlpha(0.5f);
    }

    private void showFontPopup() {
        this.dimBackground();
        // The section popup receives the current learn and the page count, and is centred over the
        // top bar.
        final LearnSectionPopupWindow menuWindow = new LearnSectionPopupWindow(this, this.learn, this.pageCount);
        menuWindow.showAtLocation((View) LearnDetailActivity.this.findViewById(R.id.topbar), Gravity.CENTER, 0, 0);
    }

    private void showLikePopup() {
        this.dimBackground();
        // Passes this activity as listener together with the current like flag, favourite flag and
        // like count, and anchors the popup at the bottom centre.
        final RecordPopupWindow menuWindow = new RecordPopupWindow(LearnDetailActivity.this,
                this, this.learn.isLike(), this.learn.isFav(), this.learn.getLikeCount());
        menuWindow.showAtLocation((View) LearnDetailActivity.this.findViewById(R.id.topbar),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void loadPage() {
        // learn is re-read for the new page so that tracking, like, favourite and share refer to it.
        learn = database.getLearnByCategoryAndPage(category, this.pageNumber);
        // Tracking failures are caught so the page still loads; categories other than these four
        // send no view event.
        try {
            if ("DailyCare".equals(learn.getCategory()) && !awareness) {
                PrefsHelper.sendTrackingEventWithType(this,
                        ("100029698&rt=2&o=&ViewPage=DailyCare_" + learn.getTitle()));
            }
            else if ("Exercise".equals(learn.getCategory())) {
                PrefsHelper.sendTrackingEventWithType(this,
                        ("100029705&rt=2&o=&ViewPage=Exercise_" + learn.getTitle()));
            }
            else if ("SelfMonitor".equals(learn.getCategory())) {
                PrefsHelper.sendTrackingEventWithType(this,
                        ("100029703&rt=2&o=&ViewPage=SelfMonitor_" + learn.getTitle()));
            }
            else if ("Diet".equals(learn.getCategory())) {
                PrefsHelper.sendTrackingEventWithType(this,
                        ("100029700&rt=2&o=&ViewPage=Diet_" + learn.getTitle()));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setProgress(pageNumber);
        pageFinished = false;
        pageLoading = false;
        // Builds the asset path from category and number, for example Diet page 3 loads
        // html/Diet/Diet3.html from the app's assets.
        webView.loadUrl("file:///android_asset/html/" + learn.getCategory() + "/"
                + learn.getCategory() + (int) pageNumber + ".html");
    }

    /**
     * Produces an object with key Id holding the server id and key Like holding the current like
     * flag.
     */
    private JSONObject buildLikeJson() throws JSONException {
        JSONObject dataJson = new JSONObject();
        dataJson.put("Id", learn.getServerId());
        dataJson.put("Like", learn.isLike());
        return dataJson;
    }

    @Override public void onDismissed() {
        dimOverlay.setAlpha(0.0f);
    }

    @Override public void onItemSelected(int position) {
        // The share link is built from the learn's local id, and position goes to WeChatShare
        // unchanged.
        String url = "https://share.example/diabetes/knowledgeshare/" + learn.getId();
        String title = learn.getTitle();
        String desc = "";

        int drawableId = R.drawable.diabetes;
        WeChatShare.shareWebpage(this, url, title, desc, drawableId, position);

        // Sends the share event with the same category and awareness rules that loadPage uses for
        // view events.
        if ("DailyCare".equals(learn.getCategory()) && !awareness) {
            PrefsHelper.sendTrackingEventWithType(this, ("100029699&rt=2&o=&Click=DailyCare_Share_" + learn.getTitle()));
        }
        else if ("Exercise".equals(learn.getCategory())) {
            PrefsHelper.sendTrackingEventWithType(this,
                    ("100029706&rt=2&o=&Click=Exercise_Share_" + learn.getTitle()));
        }
        else if ("SelfMonitor".equals(learn.getCategory())) {
            PrefsHelper.sendTrackingEventWithType(this,
                    ("100029704&rt=2&o=&Click=SelfMonitor_Share_" + learn.getTitle()));
        }
        else if ("Diet".equals(learn.getCategory())) {
            PrefsHelper.sendTrackingEventWithType(this,
                    ("100029701&rt=2&o=&Click=Diet_Share_" + learn.getTitle()));
        }
    }

    @Override public void onToggleUnit() {
        // toggleLike runs first, so the Like value that likeLearn posts is whatever learn.isLike()
        // returns after the toggle.
        LearnUtils.toggleLike(database, learn);
        likeLearn(learn.getId());
    }

    /**
     * Jumps straight to a page; the number is not checked against pageCount here.
     */
    public void showPage(int pageNumber) {
        this.pageNumber = pageNumber;
        loadPage();
    }

    @Override public void onToggleFlag() {
        // Clearing the uploaded flag makes LearnActivity.onResume upload favourites again.
        PrefsHelper.saveFavUploaded(this, false);
        LearnUtils.toggleFavorite(database, learn);
    }

    @Override public void onShare() {
        // Sends the title and the share link, joined by a space, by SMS.
        LearnUtils.shareBySms(this, learn.getTitle() + " "
                + ("https://share.example/diabetes/knowledgeshare/" + learn.getId()));
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.iv_font) {
            showFontPopup();
        }
        else if (view.getId() == R.id.iv_back) {
            this.finish();
        }
        else if (view.getId() == R.id.iv_action) {
            showLikePopup();
        }
        else if (view.getId() == R.id.gesture_instructor) {
            // The guide only gets this listener when it is shown on first run; tapping it hides
            // it.
            view.setVisibility(View.GONE);
        }
    }

    @Override protected void onCreate(Bundle ins) {
        super.onCreate(ins);
        setContentView(R.layout.activity_learn_detail);
        awareness = getIntent().getBooleanExtra("awareness", false);
        category = getIntent().getStringExtra("learnCategory");
        pageNumber = getIntent().getIntExtra("learnPageNumber", 1);
        // The learn for the starting page is needed before the page count and the progress bar can
        // be set up.
        learn = database.getLearnByCategoryAndPage(category, pageNumber);
        pageCount = database.countLearnsByCategory(learn.getCategory());
        dimOverlay = findViewById(R.id.overlay);

        setupProgress();

        webView = (WebView) findViewById(R.id.wv_overview);
        // favorite defaults to true, so only an explicit false turns off paging for these four
        // categories.
        if (("DailyCare".equals(learn.getCategory()) || "Diet".equals(learn.getCategory())
                || "Exercise".equals(learn.getCategory()) || "SelfMonitor".equals(learn.getCategory()))
                && getIntent().getBooleanExtra("favorite", true)) {
            setupWebView();

            // show gesture guidance if this is first run
            if (AppUtils.consumeFirstRunFlag(this,
                    "FIRST_RUN_LEARN_DETAIL_V3")) {
                ImageView instructor = (ImageView) findViewById(R.id.gesture_instructor);
                instructor.setVisibility(View.VISIBLE);
                instructor.setOnClickListener(this);
            }
        }
        else {
            // All other pages hide the section button and the progress bar.
            findViewById(R.id.iv_font).setVisibility(View.GONE);
            findViewById(R.id.pb_overview).setVisibility(View.GONE);
        }

        this.setTitleText();
        // loadPage needs progressBar and webView, which are both set above.
        this.loadPage();
        this.setupClickListeners();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
