/*
 * Background fetch of new updates for UpdateActivity's pull-to-refresh. doInBackground downloads a
 * JSON object holding a "qas" array, using the last seen id and the push tags. It turns each entry
 * into an Update and saves the batch through the activity's repository, returning 0 on success and
 * 1 on any failure. onPostExecute stops the refresh indicator. On success it records the refresh
 * time and last saved id in the activity's preferences and rebuilds the list from the repository.
 */
package com.zensalio.diabetes.activity.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

class UpdateFetchTask extends AsyncTask<String, Integer, Integer> {
    final UpdateActivity activity;
    /**
     * Items of this run. After saving, it holds the list returned by saveUpdates, whose last id
     * showResult stores.
     */
    private List<Update> updates;
    private Context context;

    public UpdateFetchTask(UpdateActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        updates = new ArrayList<Update>();
    }

    /**
     * params[0] is the last seen id and params[1] the comma-joined tags, both appended to the
     * query as given. The base address comes from a system property with a fixed fallback.
     */
    protected Integer fetchUpdates(String... params) {

        // 拼接请求参数
        StringBuilder updateURL = new StringBuilder()
                .append(System.getProperty("diabetes.app.base", "https://app.example")).append("/diabetes/api/qa").append("?id=").append(params[0])
                .append("&tags=").append(params[1]);

        // 获取更新数据放在updatesJson中
        HttpClient httpClient = AndroidHttpClient.newInstance("Android");
        HttpParams httpParams = httpClient.getParams();
        // The connection may wait 8000 ms and each read 10000 ms. A timeout raises an IOException,
        // which ends in result 1.
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        HttpGet httpGet = new HttpGet(updateURL.toString());

        httpGet.addHeader("Content-Type", "application/json");
        httpGet.addHeader("Accept", "application/json");
        InputStream inStream = null;

        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine status = response.getStatusLine();
            // Any status other than 200, a missing body or a cancel before reading falls through
            // to result 1.
            if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null && !isCancelled()) {
                    try {
                        inStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line + "\n");
                        }
                        String updatesJson = builder.toString();
                        JSONObject updatesObj = new JSONObject(updatesJson);
                        JSONArray arrays = updatesObj.getJSONArray("qas");
                        // The cancel check can stop parsing early. Every field is required, so one
                        // missing key throws and the run returns 1.
                        for (int j = 0; j < arrays.length() && !isCancelled(); j++) {
                            JSONObject obj = arrays.getJSONObject(j);
                            // The id is read as an integer and kept as a string; for example, 42
                            // becomes "42".
                            String id = String.valueOf(obj.getInt("Id"));
                            String title = obj.getString("Question");
                            String content = obj.getString("HtmlContent");
                            String tags = obj.getString("Tags");
                            String pushTime = obj.getString("PushTime");
                            String addition1 = obj.getString("Addtion1");
                            String addition2 = obj.getString("Addtion2");
                            String addition3 = obj.getString("Addtion3");
                            String addition4 = obj.getString("Addtion4");
                            Update appUpdate = new Update(id, title, content, tags, pushTime, addition1,
                                    addition2, addition3, addition4);
                            updates.add(appUpdate);
                        }
                        // Success needs the loop to have finished uncancelled. An empty array
                        // still returns 0, without saving.
                        if (!isCancelled() && updates.size() == arrays.length()) {
                            if (!updates.isEmpty()) {
                                updates = activity.dataStore.saveUpdates(updates);
                            }
                            return 0;
                        }
                    } finally {
                        // Runs on the return above too, so the stream is closed and the entity
                        // consumed before the client is closed.
                        if (inStream != null) {
                            inStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            }
        } catch (IOException e) {
            // Aborting releases the request's connection before the client is closed in finally.
            httpGet.abort();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            httpGet.abort();
            e.printStackTrace();
        } catch (Exception e) {
            httpGet.abort();
            e.printStackTrace();
        } finally {
            // The client is closed on every path, success or error.
            if (httpClient instanceof AndroidHttpClient) {
                ((AndroidHttpClient) httpClient).close();
            }
        }
        return 1;
    }

    /**
     * Runs on the UI thread after the fetch. Code 1 shows a failure toast and changes nothing
     * else.
     */
    protected void showResult(Integer errorCode) {
        activity.listView.stopRefresh();
        if (errorCode == 1) {
            Toast.makeText(context, activity.getString(R.string.text_update_refresh_failed), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Minute precision with the year first, stored as the text shown by the list.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String refreshTime = df.format(new Date());
            activity.listView.setRefreshTime(refreshTime);

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("LAST_UPDATE_TIME", refreshTime);
            if (!updates.isEmpty()) {
                // The last saved item's id becomes the next request's id through getLastUpdateId.
                // An empty result keeps the previous id and the current adapter.
                editor.putString("JPUSH_LAST_UPDATE", updates.get(updates.size() - 1).getId());

                // This local list shadows the field, so the adapter gets the full sorted list from
                // the repository, not just this run's items.
                List<Update> updates = activity.dataStore.getUpdatesSorted();
                activity.adapter = new UpdateListAdapter(activity, activity.context, R.layout.update_item,
                        updates);
                activity.listView.setAdapter(activity.adapter);
            }
            // Stores the refresh time even when no items came back.
            editor.commit();
            Toast.makeText(context, activity.getString(R.string.text_update_refresh_success), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        return fetchUpdates(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.listView.stopRefresh();
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

}
