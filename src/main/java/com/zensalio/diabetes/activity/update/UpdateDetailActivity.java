/*
 * Shows one update at a time in a WebView, with previous and next buttons stepping through the
 * repository's sorted update list. Each update shown is marked read in the list, in
 * DiabetesRepository and in readIds. readIds is returned to UpdateActivity when the screen is left
 * by its back button or the Back key. A top bar popup toggles like and favourite and offers
 * sharing. Every action works on the item at currentIndex.
 */
package com.zensalio.diabetes.activity.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.WeChatShare;
import com.zensalio.diabetes.widget.PopupActionListener;
import com.zensalio.diabetes.widget.RecordPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDetailActivity extends Activity implements View.OnClickListener, PopupActionListener {

    DiabetesRepository dataStore = DiabetesRepository.getInstance();

    private WebView webView;

    /**
     * Index into updates of the shown item. It stays 0 when no id matches the requested one.
     */
    private int currentIndex;
    private Button prevButton;
    private Button nextButton;

    /**
     * Ids shown on this screen, one entry per display, so revisiting an item adds its id again.
     */
    private ArrayList<String> readIds;
    /**
     * True only when the caller passed "favorite" as false; the paging buttons are then hidden.
     */
    private boolean favoriteOnly = false;
    List<Update> updates;
    private View shadowView;

    /**
     * The body is built from currentIndex while index goes to the handler; the two are equal when
     * called from onToggleUnit.
     */
    private void sendLike(int index) {
        try {
            JSONObject data = buildLikeJson();
            ApiClient.getInstance().postJson(this, "/diabetes/api/qa/like", data,
                    new LikeResponseHandler(this, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrent() {
        // Assets serve as the base, so relative paths such as the appended hidden image resolve
        // under the app's asset folder.
        webView.loadDataWithBaseURL("file:///android_asset/", updates.get(currentIndex).getContent()
                + "<img src=\'html/common/css/img/green_circle_v1.png\' style=\'display:none;\' />",
                "text/html", "UTF-8", null);
        String id = updates.get(currentIndex).getId();
        // Read state is set on the in-memory item and in the repository, and the id is kept for
        // the result.
        updates.get(currentIndex).setReadFlag(1);
        dataStore.markUpdateRead(id);
        readIds.add(id);
        // 切换按钮状态
        if (currentIndex == 0) {
            // Button states depend on the position. With 3 items, index 0 disables prev and
            // enables next, and index 2 enables prev and disables next. With a single item, both
            // are disabled.
            prevButton.setBackgroundResource(R.drawable.update_next_disabled_ripple);
            if (currentIndex == updates.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.update_next_disabled_ripple);
            } else {
                nextButton.setBackgroundResource(R.drawable.update_next_enable_ripple);
            }
        } else {
            if (currentIndex == updates.size() - 1) {
                prevButton.setBackgroundResource(R.drawable.update_prev_enable_ripple);
                nextButton.setBackgroundResource(R.drawable.update_next_disabled_ripple);
            } else {
                prevButton.setBackgroundResource(R.drawable.update_prev_enable_ripple);
                nextButton.setBackgroundResource(R.drawable.update_next_enable_ripple);
            }
        }
        PrefsHelper.sendTrackingEventWithType(this, "100029707&rt=2&o=&ViewPage=QA_"
                + updates.get(currentIndex).getTitle());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("ids", readIds);
        // RESULT_CANCELED still carries the ids, since UpdateActivity only checks that data is
        // present.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    private void dimBackground() {
        // Half transparency dims the page while the popup is open; onDismissed resets it to 0.
        shadowView.setAlpha(0.5f);
    }

    private void showActionPopup() {
        // 显示分享手机信息窗体
        dimBackground();
        // The popup opens with the current like state, favourite state and like count, and reports
        // choices back to this activity.
        RecordPopupWindow changeunitPopupWindow = new RecordPopupWindow(this, this,
                updates.get(currentIndex).isLike(), updates.get(currentIndex).isFav(), updates.get(currentIndex)
                        .getLikeCount());
        changeunitPopupWindow.showAtLocation((View) findViewById(R.id.parent_linearlayout), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private JSONObject buildLikeJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Id", updates.get(currentIndex).getId());
        // Like holds the state after the toggle, because onToggleUnit sets it before sending.
        json.put("Like", updates.get(currentIndex).isLike());
        return json;
    }

    @Override
    public void onDismissed() {
        shadowView.setAlpha(0f);
    }

    @Override
    public void onItemSelected(int i) {
        WeChatShare.shareWebpage(this, "https://app.example/diabetes/qashare/"
                + updates.get(currentIndex).getId(), updates.get(currentIndex).getTitle(), "",
                R.drawable.app_logo, i);
        PrefsHelper.sendTrackingEventWithType(this, "100029708&rt=2&o=&Click=QA_Share_"
                + updates.get(currentIndex).getTitle());
    }

    @Override
    public void onToggleUnit() {
        // Like is flipped and saved locally first. The server's count arrives later through
        // LikeResponseHandler.
        boolean like = !updates.get(currentIndex).isLike();
        updates.get(currentIndex).setLike(like);
        dataStore.updateUpdate(updates.get(currentIndex));
        sendLike(currentIndex);
    }

    @Override
    public void onToggleFlag() {
        Update update = updates.get(currentIndex);
        // Favourite is toggled and saved locally only; no request is sent.
        update.setFav(!update.isFav());
        dataStore.updateUpdate(update);
    }

    @Override
    public void onShare() {
        // The SMS text is the title, a space, then the share link ending in the update id.
        LearnUtils.shareBySms(this, updates.get(currentIndex).getTitle() + " "
                + "https://app.example/diabetes/qashare/" + updates.get(currentIndex).getId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateNextPageButton) {
            // Next moves only below the last index and previous only above 0, so currentIndex
            // stays in range.
            if (currentIndex < updates.size() - 1) {
                currentIndex += 1;
                showCurrent();
            }
        } else if (v.getId() == R.id.updatePreviousPageButton) {
            if (currentIndex > 0) {
                currentIndex -= 1;
                showCurrent();
            }
        } else if (v.getId() == R.id.updateBackButton) {
            finishWithResult();
        } else if (R.id.record_topbar_act == v.getId()) {
            showActionPopup();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bigfont);

        Intent intent = getIntent();
        String selectedId = intent.getStringExtra("selectedId");

        updates = dataStore.getUpdatesSorted();
        shadowView = findViewById(R.id.shadow);

        // Linear search for the id sent by UpdateActivity; the first match wins.
        for (int i = 0; i < updates.size(); i++) {
            if (updates.get(i).getId().equals(selectedId)) {
                currentIndex = i;
                break;
            }
        }

        webView = (WebView) findViewById(R.id.updateWebView);

        webView.getSettings().setJavaScriptEnabled(true);

        Intent i = getIntent();
        // The extra defaults to true, so callers that omit it get the paging buttons.
        favoriteOnly = !i.getBooleanExtra("favorite", true);

        prevButton = (Button) findViewById(R.id.updatePreviousPageButton);
        nextButton = (Button) findViewById(R.id.updateNextPageButton);

        if (favoriteOnly) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
        }

        // Created before showCurrent, which adds the first id to it.
        readIds = new ArrayList<String>();
        findViewById(R.id.updateBackButton).setOnClickListener(this);
        findViewById(R.id.record_topbar_act).setOnClickListener(this);
        showCurrent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back goes through finishWithResult so that readIds reaches UpdateActivity, the same as
        // with the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void onResume() {
        super.onResume();
    }

}
