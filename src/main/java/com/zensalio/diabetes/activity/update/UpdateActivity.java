/*
 * Shows the locally stored updates as a pull-to-refresh list and keeps that list in step with the
 * server and the detail screen. A refresh runs UpdateFetchTask with the last seen id and the saved
 * push tags. The task saves the results to DiabetesRepository and rebuilds this screen's adapter.
 * Tapping an item opens UpdateDetailActivity, and the ids it returns mark rows as read. A long
 * press offers deletion through ActionDialog. refreshOnResume lets a return from the detail screen
 * skip one automatic refresh.
 */
package com.zensalio.diabetes.activity.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.ActionDialog;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.view.RefreshCallback;
import com.zensalio.diabetes.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class UpdateActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ItemSelectedListener, RefreshCallback {

    /**
     * True only when the device locale language is "zh"; set in onCreate.
     */
    private boolean isChinese;

    Context context;
    /**
     * Shared repository singleton. The shown list, the fetch task's saves and deletions all go
     * through it.
     */
    DiabetesRepository dataStore = DiabetesRepository.getInstance();

    /**
     * The current refresh, which a new refresh or onPause cancels first.
     */
    private UpdateFetchTask refreshTask;

    XListView listView;
    /**
     * Replaced with a new adapter after a fetch that returned items, or after a result without
     * data. UpdateFetchTask assigns it directly.
     */
    UpdateListAdapter adapter;
    /**
     * The systemInfo preferences, through which UpdateFetchTask writes the refresh time and the
     * last id.
     */
    SharedPreferences prefs;
    /**
     * Id of the most recently long-pressed update, read when the delete action is chosen.
     */
    private String pendingId;
    /**
     * Starts true so the first onResume refreshes. onActivityResult clears it to skip one refresh,
     * and onResume then sets it back.
     */
    private boolean refreshOnResume = true;

    private void syncLikes() {
        try {
            // Posts an empty body to the like endpoint, and UpdateListHandler imports the array it
            // returns. Errors raised while sending are only printed.
            ApiClient.getInstance().postJson(this, "/diabetes/api/qa/like", (JSONObject) null,
                    new UpdateListHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the saved push tags with commas in the set's iteration order. For example, {"a","b"}
     * gives "a,b", and an empty set gives an empty string.
     */
    private String joinSavedIds() {
        Set<String> pushTags = dataStore.getPushTags();
        String ids = "";
        if (!pushTags.isEmpty()) {
            Object[] idArray = pushTags.toArray();
            ids = (String) idArray[0];
            for (int i = 1; i < idArray.length; i++) {
                ids = ids + "," + (String) idArray[i];
            }
        }
        return ids;
    }

    @Override
    public void onRefresh() {
        // Cancelling the previous task first keeps at most one fetch writing to the list and
        // preferences.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        refreshTask = new UpdateFetchTask(this, this);
        // The parameters are positional: UpdateFetchTask reads index 0 as the id and index 1 as
        // the tags.
        refreshTask.execute(getLastUpdateId(), joinSavedIds());
    }

    /**
     * Returns the id UpdateFetchTask stored after its last fetch that returned items, or "0" when
     * none has been stored.
     */
    public String getLastUpdateId() {
        // 通过SharedPreferences获取上一次更新的id
        SharedPreferences pref = getSharedPreferences("systemInfo", MODE_PRIVATE);
        String id = pref.getString("JPUSH_LAST_UPDATE", null);
        if (id == null) {
            id = "0";
        }
        return id;
    }

    /**
     * Runs when the detail screen returns, before onResume. With data, the ids viewed there are
     * marked read on the current list. Without data, the list is rebuilt from the repository.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            ArrayList<String> readIds = data.getStringArrayListExtra("ids");
            // markRead removes each matched id from readIds as it goes.
            adapter.markRead(readIds);
            adapter.notifyDataSetChanged();
        } else {
            List<Update> updates = dataStore.getUpdatesSorted();
            adapter = new UpdateListAdapter(this, this, R.layout.update_item, updates);
            listView.setAdapter(adapter);
        }
        // Makes the following onResume skip its automatic refresh, so coming back from the detail
        // screen does not refetch.
        refreshOnResume = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        context = this;

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language != null && language.equals("zh")) {
            isChinese = true;
        } else {
            isChinese = false;
        }

        findViewById(R.id.layoutTopBarBack).setOnClickListener(new FinishClickListener(this));

        List<Update> updates = dataStore.getUpdatesSorted();

        listView = (XListView) findViewById(R.id.updateList);
        adapter = new UpdateListAdapter(this, this, R.layout.update_item, updates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setXListViewListener(this);

        // 下拉刷新使用，存在preference中
        prefs = getSharedPreferences("systemInfo", MODE_PRIVATE);
        // Shows the stored last refresh time, or a waiting text if no refresh has succeeded yet.
        String lastUpdateTime = prefs.getString("LAST_UPDATE_TIME", getResources().getString(
                R.string.update_text_waiting));
        listView.setRefreshTime(lastUpdateTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only Update items react; any other object at the position is ignored.
        Object selectedItem = parent.getAdapter().getItem(position);
        if (selectedItem instanceof Update) {
            Intent intent = new Intent(this, UpdateDetailActivity.class);
            Update selectedUpdate = (Update) selectedItem;
            intent.putExtra("selectedId", selectedUpdate.getId());
            // Request code 0; the reply arrives in onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getAdapter().getItem(position);
        if (selectedItem instanceof Update) {
            Update selectedUpdate = (Update) selectedItem;
            pendingId = selectedUpdate.getId();
            String title = selectedUpdate.getTitle();
            // The chosen button comes back through onItemSelected, which uses the pendingId set
            // just above.
            new ActionDialog(this, this, title, -1).show();
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    public void onItemSelected(int whichButton, int bId, String item) {
        // Button id 0 deletes; any other id leaves the list unchanged.
        if (bId == 0) {
            List<Update> updates = adapter.updates;
            for (int i = 0; i < updates.size(); i++) {
                // The first update whose id equals pendingId is deleted from the repository and
                // the adapter, and the loop stops. If no id matches, nothing changes.
                if (updates.get(i).getId().equals(pendingId)) {
                    Update update = updates.get(i);
                    dataStore.deleteUpdate(update);
                    adapter.remove(update);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }// 取消
        else {
            return;
        }
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fetch when the screen leaves the foreground; the task's onCancelled then stops
        // the refresh indicator.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // Starts the list's refresh. The list was given this activity as its listener in
            // onCreate.
            listView.startRefresh();
        } else {
            refreshOnResume = true;
        }
        // Like data is synced on every resume, whether or not the list refreshes.
        syncLikes();
    }

}
