/*
 * Downloads question and answer entries for an id and tag filter on a background thread. It turns
 * them into Update objects, saves them through the activity's database, and reports 0 for success
 * or 1 for failure. On success it records the fetch time and the last saved id in the activity's
 * preferences, refreshes the grid adapter, and asks the main activity to update its notification.
 * The updates list is filled in the background step and read in onPostExecute on the UI thread.
 */
package com.zensalio.diabetes.activity.learn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.zensalio.diabetes.model.Update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

class LearnQaFetchTask extends AsyncTask<String, Object, Object> {
    final LearnActivity activity;
    private Context context;
    /**
     * This list is filled by fetchQa and replaced by the saved list, which onFetchFinished then
     * reads for the newest id.
     */
    private List<Update> updates;

    public LearnQaFetchTask(LearnActivity learnactivity, Context context1) {
        super();
        activity = learnactivity;
        context = context1;
        updates = new ArrayList<>();
    }

    /**
     * Needs at least two params: params[0] is the id and params[1] is the tags value. They are
     * read before the try, so fewer params throw out of doInBackground. Any failure, including a
     * non-200 status, a missing entity, cancellation or bad JSON, ends in the 1 result.
     */
    protected Integer fetchQa(String... params) {
        // The base address comes from the "diabetes.api.base" system property, with a built-in
        // fallback when it is unset.
        String s = System.getProperty("diabetes.api.base", "https://api.example") + "/diabetes/api/qa?id=" + params[0] + "&tags=" + params[1];
        HttpClient httpclient = AndroidHttpClient.newInstance("Android");
        HttpParams httpparams = httpclient.getParams();
        // Allows 8 seconds to connect and 10 seconds between reads before an IOException ends the
        // request.
        HttpConnectionParams.setConnectionTimeout(httpparams, 8000);
        HttpConnectionParams.setSoTimeout(httpparams, 10000);
        HttpGet httpget = new HttpGet(s);
        httpget.addHeader("Content-Type", "application/json");
        httpget.addHeader("Accept", "application/json");

        try {
            HttpResponse httpresponse = httpclient.execute(httpget);
            int status = httpresponse.getStatusLine().getStatusCode();
            if (status != 200)
                return Integer.valueOf(1);

            HttpEntity httpentity = httpresponse.getEntity();
            if (httpentity != null && !isCancelled()) {
                InputStream inputstream = null;
                try {
                    inputstream = httpentity.getContent();
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
                    StringBuilder stringbuilder = new StringBuilder();

                    // Lines are joined with a newline each, so the text passed to the JSON parser
                    // keeps the body's line breaks.
                    for (String s1 = bufferedreader.readLine(); s1 != null; s1 = bufferedreader.readLine())
                        stringbuilder.append(s1 + "\n");

                    JSONObject result = new JSONObject(stringbuilder.toString());
                    JSONArray jsonArray = result.getJSONArray("qas");

                    // Every field is read with a getter that throws on a missing key, so one
                    // malformed entry fails the whole batch in the catch below.
                    for (int i = 0; i < jsonArray.length() && !isCancelled(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = String.valueOf(jsonObject.getInt("Id"));
                        String title = jsonObject.getString("Question");
                        String content = jsonObject.getString("HtmlContent");
                        String tags = jsonObject.getString("Tags");
                        String pushTime = jsonObject.getString("PushTime");
                        String addition1 = jsonObject.getString("Addtion1");
                        String addition2 = jsonObject.getString("Addtion2");
                        String addition3 = jsonObject.getString("Addtion3");
                        String addition4 = jsonObject.getString("Addtion4");
                        Update update = new Update(id, title, content, tags, pushTime, addition1, addition2, addition3, addition4);
                        updates.add(update);
                    }

                    // The size check only passes when the loop ran to the end without being
                    // cancelled, so a partly read batch is never saved.
                    if (!isCancelled() && updates.size() == jsonArray.length()) {
                        if (!updates.isEmpty())
                            updates = activity.database.saveUpdates(updates);
                        return Integer.valueOf(0);
                    }
                    return Integer.valueOf(1);
                } finally {
                    // Runs on every exit from the read, including the early returns, so the stream
                    // and entity are always released.
                    if (inputstream != null)
                        inputstream.close();
                    httpentity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting the request releases its connection before the client is closed in the
            // finally block.
            httpget.abort();
            e.printStackTrace();
        } catch (IllegalStateException e1) {
            httpget.abort();
            e1.printStackTrace();
        } catch (Exception exception) {
            httpget.abort();
            exception.printStackTrace();
        } finally {
            if (httpclient instanceof AndroidHttpClient)
                ((AndroidHttpClient) httpclient).close();
        }

        return Integer.valueOf(1);
    }

    /**
     * Treats any value other than 1 as success. Cancelled tasks do not reach here, because
     * AsyncTask calls onCancelled in place of onPostExecute.
     */
    protected void onFetchFinished(Integer result) {
        if (result.intValue() != 1) {
            String updateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("LAST_UPDATE_TIME", updateTime);
            if (!updates.isEmpty())
                editor.putString("JPUSH_LAST_UPDATE", updates.get(-1 + updates.size()).getId());
            editor.commit();
            // Refreshes the grid so its news badge can show the new unread count.
            activity.gridAdapter.notifyDataSetChanged();
            activity.mainActivity.setUpdateNotification();
        }
    }

    @Override
    protected Object doInBackground(String params[]) {
        return fetchQa((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        onFetchFinished((Integer) result);
    }
}
