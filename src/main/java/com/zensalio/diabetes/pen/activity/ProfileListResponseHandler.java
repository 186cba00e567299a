/*
 * Turns the profile list response into the list view's content. Every callback clears the
 * activity's static mFlag and dismisses the progress dialog. Failures show a server error and stop
 * the pull-to-refresh. A success keeps the rows that have a usable name and replaces
 * activity.profiles with them. It then installs a new ColoredListAdapter over those profiles in
 * reverse order.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.adapter.ColoredListAdapter;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

class ProfileListResponseHandler extends JsonHttpResponseHandler
{

    final DiabetesPenProfileListActivity activity;

    ProfileListResponseHandler(DiabetesPenProfileListActivity diabetespenprofilelistactivity)
    {
        activity = diabetespenprofilelistactivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.dismissProgress();
        // mFlag is cleared on failure as well as on success, so no response path leaves it set.
        DiabetesPenProfileListActivity.mFlag = false;
        ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err));
        activity.listView.stopRefresh();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(statusCode, headers, throwable, jsonobject);
        activity.dismissProgress();
        DiabetesPenProfileListActivity.mFlag = false;
        ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err));
        activity.listView.stopRefresh();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject)
    {
        super.onSuccess(statusCode, headers, jsonobject);
        DiabetesPenProfileListActivity.mFlag = false;
        activity.dismissProgress();
        try
        {
            // A missing List key throws here, before profiles is touched.
            JSONArray jsonArray = jsonobject.getJSONArray("List");
            // Rows are parsed into a separate list first. If parsing throws partway, profiles and
            // the old adapter stay as they were, and the catch stops the refresh and shows an error.
            List parsed = new ArrayList();
            for(int i = 0; i < jsonArray.length(); i++)
            {
                ProfileEntity profileentity = new ProfileEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A row whose name is empty or the text null is skipped and shows one error
                // message for each such row. The remaining rows are still parsed.
                if(jsonObject.getString("name") == null || "".equals(jsonObject.getString("name")) || "null".equals(jsonObject.getString("name")))
                {
                    ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err_1));
                } else
                {
                    profileentity.setProfileId(jsonObject.getString("id"));
                    profileentity.setProcessId(jsonObject.getString("processId"));
                    profileentity.setName(jsonObject.getString("name"));
                    profileentity.setJpushToken(jsonObject.getString("statusId"));
                    profileentity.setDeliveryType(jsonObject.getString("status"));
                    parsed.add(profileentity);
                }
            }

            // Existing profiles are replaced, not appended to, so a refresh does not duplicate
            // entries.
            activity.profiles.clear();
            activity.profiles.addAll(parsed);

            // list the loaded profiles in reverse order
            List list = new ArrayList();
            // Example: profiles A, B, C give j = 3, 2, 1 and a list of C, B, A. Zero profiles give
            // an empty list and an empty adapter.
            for(int j = activity.profiles.size(); j > 0; j--) {
            	list.add(activity.profiles.get(j - 1));
            }
            
            activity.listView.stopRefresh();
            // A new adapter is built for each response instead of the old one being updated.
            activity.adapter = new ColoredListAdapter(activity, R.layout.profile_listview_item, list);
            activity.listView.setAdapter(activity.adapter);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The refresh is stopped here too, so every outcome of the request ends the
            // pull-to-refresh.
            activity.listView.stopRefresh();
            ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err));
        }
    }
}
