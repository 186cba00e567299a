/*
 * Handles the information screen's submit response. Failures dismiss the progress dialog and show
 * a server error. A success reads Code and remark from responseCode and shows the remark through
 * showAlert, with 1 for code 000 and 0 for anything else.
 */
package com.zensalio.diabetes.pen.activity;

import org.apache.http.Header;
import org.json.JSONObject;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

class InformationResponseHandler extends JsonHttpResponseHandler
{

    final InformationActivity activity;

    InformationResponseHandler(InformationActivity informationactivity)
    {
        activity = informationactivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.dismissProgress();
        ActivityHelper.showMessage(activity.context, activity.context.getResources().getString(R.string.error_server_err));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(statusCode, headers, throwable, jsonobject);
        activity.dismissProgress();
        ActivityHelper.showMessage(activity.context, activity.context.getResources().getString(R.string.error_server_err));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject)
    {
        super.onSuccess(statusCode, headers, jsonobject);
        try
        {
            JSONObject jsonObject = jsonobject.getJSONObject("responseCode");
            String code = jsonObject.getString("Code");
            String remark = jsonObject.getString("remark");
            // Example: Code 000 calls showAlert(remark, 1), and Code 001 or 999 calls
            // showAlert(remark, 0).
            if("000".equals(code))
            {
                activity.showAlert(remark, 1);
            } else
            {
                activity.showAlert(remark, 0);
            }
        }
        catch(Exception e)
        {
            // A missing responseCode, Code or remark ends up here, and no alert is shown.
            e.printStackTrace();
            activity.dismissProgress();
        }
        // This runs on every success path, so after the catch dismissProgress is called a second
        // time.
        activity.dismissProgress();
    }
}
