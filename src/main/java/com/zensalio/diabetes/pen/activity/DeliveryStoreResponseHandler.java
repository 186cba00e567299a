/*
 * Receives the delivery screen's store list response. Both failure callbacks show a server error,
 * cancel the screen's static dialog and disable submitting. On success, the JSON List array
 * becomes StoreInfo objects. These are stored in activity.storeItems and shared through the
 * fragment's static mAllDrug. The drug store fragment is then shown only if the frame is still
 * hidden.
 */
package com.zensalio.diabetes.pen.activity;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.zensalio.diabetes.pen.fragment.DrugStoreListFragment;
import com.zensalio.diabetes.pen.model.StoreInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class DeliveryStoreResponseHandler extends JsonHttpResponseHandler
{

    final DeliveryStyleActivity activity;

    DeliveryStoreResponseHandler(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable)
    {
        ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err));
        DeliveryStyleActivity.cancelDialog();
        activity.disableSubmit();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject)
    {
        ActivityHelper.showMessage(activity, activity.getResources().getString(R.string.error_server_err));
        DeliveryStyleActivity.cancelDialog();
        activity.disableSubmit();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try
        {
            // The list is built on the side, so a parse error leaves storeItems as it was. The
            // fragment step below still runs in that case.
            ArrayList list = new ArrayList();
            JSONArray jsonArray = response.getJSONArray("List");
            for(int i = 0; i < jsonArray.length(); i++)
            {
                StoreInfo store = new StoreInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                store.setStoreName(jsonObject.getString("StoreId"));
                store.setStoreCity(jsonObject.getString("Name"));
                store.setStoreId(jsonObject.getString("Tel"));
                store.setStoreProvince(jsonObject.getString("Province"));
                store.setStoreTel(jsonObject.getString("City"));
                store.setStoreAddress(jsonObject.getString("Address"));
                list.add(store);
            }

            activity.storeItems = list;
            // This assigns the same object, not a copy, so a later clear of mAllDrug also empties
            // storeItems.
            DrugStoreListFragment.mAllDrug = activity.storeItems;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // 4 is View.INVISIBLE, the state DrugStoreModeListener leaves mFl in when it asks for
            // stores. Any other visibility returns without switching fragments.
            if(DeliveryStyleActivity.mFl.getVisibility() != 4) {
            	return;
            }
        	
            DrugStoreListFragment fragment = (new DrugStoreListFragment()).newInstance();
            activity.switchFragment(fragment);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
