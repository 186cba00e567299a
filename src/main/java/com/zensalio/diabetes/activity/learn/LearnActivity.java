/*
 * Runs the learn home screen: an auto-scrolling banner of four categories, a grid of learn items
 * and a search panel laid over the layout. onCreate builds the views, sends the like request and
 * starts LearnQaFetchTask with the last push update time and the joined push tags; onPause cancels
 * that task. Search goes through the LearnListCallback pair: getSearchAdapter merges Learn and
 * Update matches and records how many Learn items come first, and onSearchItemClick uses that
 * count to pick the detail screen. The back key closes the search panel first, and otherwise a
 * second press within two seconds goes to the home screen.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.learn.adapter.BannerPagerAdapter;
import com.zensalio.diabetes.activity.learn.adapter.LearnAdapter;
import com.zensalio.diabetes.activity.learn.adapter.LearnGridAdapter;
import com.zensalio.diabetes.activity.update.UpdateDetailActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.widget.LearnListCallback;
import com.zensalio.diabetes.widget.SearchPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LearnActivity extends Activity implements View.OnClickListener, LearnListCallback {

    private boolean isChinese;
    private SearchPanel drawer;
    /**
     * Shared repository instance used for searches, push tags, the like request and favourite
     * uploads.
     */
    DiabetesRepository database = DiabetesRepository.getInstance();

    LearnGridAdapter gridAdapter;
    LinearLayout indicatorLayout;
    private View vFocus;

    SharedPreferences prefs;

    private int itemCount = 0;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPress = 0;

    /**
     * Started once in onCreate and cancelled in onPause.
     */
    private LearnQaFetchTask loadTask;

    /**
     * Learn results come first, then Update results, all in one list. itemCount counts the leading
     * Learn entries so onSearchItemClick can tell the types apart. For example, 3 learns and 2
     * updates give Learn at positions 0 to 2, Update at 3 to 4, and itemCount 3. Returns null when
     * both searches give nothing.
     */
    @Override public ArrayAdapter getSearchAdapter(String keyword) {
        List<Learn> learns = database.searchLearns(keyword);
        List<Update> updates = database.searchUpdates(keyword);

        List<Object> combined = new ArrayList<Object>();
        if (learns != null) {
            combined.addAll(learns);
            itemCount = learns.size();
        }
        if (updates != null) {
            combined.addAll(updates);
        }

        if (combined.size() == 0) {
            return null;
        }

        return new LearnAdapter(this, R.layout.listview_charbox, combined, itemCount);
    }

    /**
     * Initialize the overlay drawer.
     */
    private void initOverlay() {
        // The panel is added as the last child of container_learn, so it draws over the other
        // content; the activity is given for both constructor arguments and implements
        // LearnListCallback.
        FrameLayout frame = (FrameLayout) findViewById(R.id.container_learn);
        drawer = new SearchPanel(this, this);
        frame.addView(drawer);
    }

    /**
     * Initialize the focus area and the search button.
     */
    private void initFocus() {
        // Made focusable in touch mode so the requestFocus call in onResume can land on this area.
        vFocus = findViewById(R.id.llfocarea);
        vFocus.setFocusable(true);
        vFocus.setFocusableInTouchMode(true);
        findViewById(R.id.bt_search).setOnClickListener(this);
    }

    /**
     * Initialize the grid view.
     */
    private void initGrid() {
        GridView gridView = (GridView) findViewById(R.id.grid);
        this.gridAdapter = new LearnGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new LearnItemClickListener(this));
    }

    public String getLastUpdate() {
        // Reads the same systemInfo preferences as the prefs field; a missing JPUSH_LAST_UPDATE
        // value becomes "0", which onCreate passes as the first argument of LearnQaFetchTask.
        SharedPreferences prefs = getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
        String lastUpdate = prefs.getString("JPUSH_LAST_UPDATE", null);
        if (lastUpdate == null)
            lastUpdate = "0";
        return lastUpdate;
    }

    /**
     * Initialize the carousel view pager.
     */
    private void initPager() {
        AutoScrollViewPager pager = (AutoScrollViewPager) findViewById(R.id.reflect_viewpager);

        // Images and category keys are matched by index, so both lists must keep the same order
        // and length: position 0 pairs dailycare_en with DailyCare.
        final List<Integer> imageId = new ArrayList<Integer>();

        imageId.add(R.drawable.dailycare_en);
        imageId.add(R.drawable.diet_en);
        imageId.add(R.drawable.test_en);
        imageId.add(R.drawable.sport_en);
        final List<String> categories = new ArrayList<String>();
        categories.add("DailyCare");
        categories.add("Diet");
        categories.add("SelfMonitor");
        categories.add("Exercise");

        indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);

        BannerPagerAdapter adapter = new BannerPagerAdapter(this, imageId, categories);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new LearnPageChangeListener(this));
        // Pages change every 5000 ms, and the first automatic scroll comes 1000 ms after start.
        pager.setInterval(5000);
        pager.startAutoScroll(1000);
    }

    /**
     * Joins the push tags with commas in the set's iteration order, for example {Diet, Exercise}
     * gives "Diet,Exercise"; an empty set gives an empty string. The result is the second argument
     * of LearnQaFetchTask.
     */
    private String joinCategories() {
        Set<String> tags = database.getPushTags();
        String result = "";
        if (!tags.isEmpty()) {
            Object[] objs = tags.toArray();
            result = (String) objs[0];
            for (int i = 1; i < objs.length; i++) {
                result = result + "," + (String) objs[i];
            }
        }

        return result;
    }

    @Override public void onClick(View view) {
        // Only the search button is registered with this listener, and it opens the search panel.
        if (view.getId() == R.id.bt_search) {
            drawer.show();
        }
    }

    @Override protected void onCreate(Bundle ins) {
        super.onCreate(ins);
        // The layout must be set before the init methods, because they all look up views in it.
        setContentView(R.layout.activity_learn);
        this.isChinese = "zh".equals(getResources().getConfiguration().locale.getLanguage());
        prefs = getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
        this.initOverlay();
        this.initPager();
        this.initGrid();
        this.initFocus();

        LearnUtils.sendLikeRequest(this, database);
        loadTask = new LearnQaFetchTask(this, this);
        // Passes the last update time and the comma-joined tags as the task's two parameters.
        loadTask.execute(getLastUpdate(), joinCategories());

        // Fetched here because onResume, which always follows onCreate, calls
        // setUpdateNotification on it.
        mainActivity = MainActivity.getSingleBean();
    }

    MainActivity mainActivity = null;

    /**
     * Handle back button click event.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key hides the search panel when it is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open search panel is closed, and the key press is consumed without counting
            // toward exit.
            if (this.drawer.getVisibility() == View.VISIBLE) {
                drawer.hide();
            }
            else {
                long curTime = System.currentTimeMillis();
                // A press 2000 ms or more after the last counted one shows the toast and restarts
                // the window; a press inside it, say 1500 ms later, launches the home screen
                // instead of finishing this activity.
                if ((curTime - lastBackPress) >= 2000) {
                    Toast.makeText(this, getString(R.string.page_double_click), Toast.LENGTH_SHORT).show();
                    lastBackPress = curTime;
                }
                else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            }
            // Returning true stops the system from also handling the back key.
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override public void onSearchItemClick(AdapterView<?> parent, int position) {
        // Positions below itemCount are Learn items, because getSearchAdapter puts learns first.
        if (position < itemCount) {
            Learn learn = (Learn) parent.getItemAtPosition(position);
            LearnUtils.openLearnDetail(this, learn.getCategory(), learn.getPageNumber());
        }
        else {
            // Positions from itemCount on hold Update items, which open UpdateDetailActivity with
            // favorite set to false.
            Update u = (Update) parent.getItemAtPosition(position);
            Intent i = new Intent(this, UpdateDetailActivity.class);
            i.putExtra("selectedId", u.getId());
            i.putExtra("favorite", false);
            startActivity(i);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (loadTask != null) {
            // cancel(true) may interrupt a running fetch; onResume does not start it again.
            loadTask.cancel(true);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Each return to the screen moves focus to the focus area and redraws the grid.
        vFocus.requestFocus();
        gridAdapter.notifyDataSetChanged();

        mainActivity.setUpdateNotification();

        // Favourites are uploaded again whenever the uploaded flag is false, for example after
        // LearnDetailActivity.onToggleFlag clears it; LearnCallbackListener receives the outcome.
        if (!PrefsHelper.isFavUploaded(this)) {
            UploadUtil.uploadFav(this, database, new LearnCallbackListener(this));
        }
    }
}
