/*
 * Handles the order-history reply for WeChatActivity. On success it builds rows from Data.history,
 * binds them to the two-line list and scrolls to the end, then copies order and address fields
 * from Data into the activity's profile and enables confirmButton. Failures and parse errors show
 * the generic HTTP error, and progress is dismissed for every reply before any parsing starts.
 */
package com.zensalio.diabetes.pen.activity;

import android.widget.ListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.adapter.TwoLineListAdapter;
import com.zensalio.diabetes.pen.model.HospitalInfo;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

class WeChatHistoryResponseHandler extends JsonHttpResponseHandler {

	final WeChatActivity activity;
	
	WeChatHistoryResponseHandler(WeChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		this.activity.dismissProgress();
		ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.dismissProgress();
		ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		this.activity.dismissProgress();
		try{
			ArrayList<HospitalInfo> list = new ArrayList<HospitalInfo>();
			JSONObject object = response.getJSONObject("Data");
			JSONArray histories = object.getJSONArray("history");
			for(int i = 0; i < histories.length(); i++){
				HospitalInfo info = new HospitalInfo();
				JSONObject item = histories.getJSONObject(i);
				// Each history entry becomes a two-line row: processTime goes into the name slot
				// and processStatusName into the id slot.
				info.setHospitalName(item.getString("processTime"));
				// parent is overwritten on every pass, so after the loop it holds the status of
				// the last entry; with entries A, B and C it ends as C's status, which later
				// becomes the profile's process status.
				this.activity.parent = item.getString("processStatusName");
				info.setHospitalId(this.activity.parent);
				list.add(info);
			}
			this.activity.historyAdapter = new TwoLineListAdapter(this.activity, 
					R.layout.two_line_list, list, this.activity.processId);
			// The list view is looked up again on each success and given a new adapter built with
			// the activity's processId.
			this.activity.listView = (ListView)this.activity.findViewById(R.id.two_line_list);
			this.activity.listView.setAdapter(this.activity.historyAdapter);
			// Selecting position count minus 1 scrolls to the last row; with five rows that is
			// index 4.
			this.activity.listView.setSelection(this.activity.historyAdapter.getCount() - 1);
			JSONObject data = response.getJSONObject("Data");
			// deliveryMode "0" also copies name, tel and orderDeliveryMode; any other mode copies
			// only the address, order and status fields and leaves name and tel as they were.
			if("0".equals(data.getString("deliveryMode"))){
				this.activity.profile.setName(data.getString("name"));
				this.activity.profile.setTel(data.getString("tel"));
				this.activity.profile.setProvince(data.getString("province"));
				this.activity.profile.setCity(data.getString("city"));
				this.activity.profile.setAddress(data.getString("address"));
				this.activity.profile.setOrderId(data.getString("orderId"));
				this.activity.profile.setOrderTime(data.getString("orderTime"));
				this.activity.profile.setDeliveryMode(data.getString("deliveryMode"));
				this.activity.profile.setOrderDeliveryMode(data.getString("deliveryMode"));
				this.activity.profile.setProcessStatus(this.activity.parent);
			}
			else{
				this.activity.profile.setProvince(data.getString("province"));
				this.activity.profile.setCity(data.getString("city"));
				this.activity.profile.setAddress(data.getString("address"));
				this.activity.profile.setOrderId(data.getString("orderId"));
				this.activity.profile.setOrderTime(data.getString("orderTime"));
				this.activity.profile.setDeliveryMode(data.getString("deliveryMode"));
				this.activity.profile.setProcessStatus(this.activity.parent);
			}
			// confirmButton is enabled only after every field has parsed; if any getString throws,
			// the catch runs and the button keeps its earlier state.
			this.activity.confirmButton.setEnabled(true);
		}catch(Exception e){
			e.printStackTrace();
			ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
		}
	}
	
}
