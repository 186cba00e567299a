/*
 * Rebuilds the activity's care list from a server reply and refreshes its list view, adapter and
 * tip text. A failure only stops the list's refresh indicator. A success always clears careList
 * first, then refills it only when the body parses as JSON with Status 200 and a non-empty Result
 * array. Each array entry becomes one CarePeople object marked as not unbound. The UI update at
 * the end runs on every success path, including empty or unparsable replies.
 */
package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.CarePeople;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the list of people caring for the profile from the server response.
 */

class CarePeopleResponseHandler extends TextHttpResponseHandler {
    final CaredPeopleActivity activity;

    CarePeopleResponseHandler(CaredPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        activity.listView.stopRefresh();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  String responseString) {
        activity.listView.stopRefresh();
        activity.careList.clear();
        // The refresh time is taken before parsing, in "yyyy-MM-dd HH:mm" form, so it marks when
        // the reply arrived.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = new Date();
        String str = formatter.format(date);
        // A null or empty body skips parsing and leaves careList empty.
        if (responseString != null && !responseString.equals("")) {
            try {
                JSONObject resultObject = new JSONObject(responseString);
                if (resultObject.getInt("Status") == 200) {
                    JSONArray resultArray = resultObject
                            .getJSONArray("Result");
                    if (resultArray != null && resultArray.length() > 0) {
                        for (int i = 0; i < resultArray.length(); i++) {
                            CarePeople people = new CarePeople();
                            JSONObject arrayItem = resultArray
                                    .getJSONObject(i);
                            people.setId(arrayItem.getInt("Id"));
                            people.setOpenId(arrayItem.getString("OpenId"));
                            people.setNickName(arrayItem
                                    .getString("NickName"));
                            people.setHeadUrl(arrayItem
                                    .getString("HeadImgUrl"));
                            // A CareDate with a date and a time separated by "T" is stored with a
                            // space between them instead.
                            people.setCareTime(arrayItem
                                    .getString("CareDate").replace("T", " "));
                            people.setUnbinded(false);
                            people.setProfileID(arrayItem.getString("ProfileId"));;
                            activity.careList.add(people);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The refresh time is shown only when at least one entry was read; the adapter is rebound
        // either way, so an empty reply clears the list and switches the tip text.
        if (activity.careList.size() > 0) {
            activity.listView.setRefreshTime(str);
            activity.adapter.setItems(activity.careList);
            activity.adapter.notifyDataSetChanged();
            activity.tipText.setText(activity.getString(R.string.title_permission_normal));
        } else {
            activity.adapter.setItems(activity.careList);
            activity.adapter.notifyDataSetChanged();
            activity.tipText.setText(activity.getString(R.string.title_permisson_noCared));
        }
    }
}
