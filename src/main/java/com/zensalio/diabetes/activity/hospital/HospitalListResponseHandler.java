/*
 * Parses the hospital list returned by the server into Hospital objects and replaces the shared
 * repository contents with them. It then saves the reply's Version through PrefsHelper. Each Data
 * entry maps server fields onto the model, and its map position comes from a comma-separated
 * Location string. Any exception while parsing an entry aborts the whole update before the
 * repository is touched.
 */
package com.zensalio.diabetes.activity.hospital;

import com.zensalio.diabetes.model.Hospital;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class HospitalListResponseHandler extends TextHttpResponseHandler {
	final HospitalActivity mActivity;

	HospitalListResponseHandler(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, String response) {
		// A null or empty body is ignored, so the repository keeps its current hospitals.
		if(response != null && !response.equals("")){
			try {
				JSONObject object = new JSONObject(response);
				int version = object.getInt("Version");
				JSONArray array = object.getJSONArray("Data");
				ArrayList<Hospital> hospitals = new ArrayList<Hospital>();
				if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i++){
						JSONObject hospitalObject = array.getJSONObject(i);
						Hospital hospital = new Hospital();
						hospital.setId(
								Integer.parseInt(hospitalObject.getString("Id")));
						hospital.setProvince(hospitalObject.getString("Province"));
						hospital.setCity(hospitalObject.getString("City"));
						hospital.setName(hospitalObject.getString("StoreName"));
						// Server names differ from the model: StoreName becomes the name and
						// ChainStoreName the introduction.
						hospital.setIntroduction(hospitalObject.getString("ChainStoreName"));
						String postCode = hospitalObject.getString("StoreNumber");
						// The literal text "null" is treated like an empty value, so the post code
						// stays unset.
						if(postCode != null && !postCode.equals("") 
								&& !postCode.equals("null")){
							hospital.setPostCode(postCode);
						}
						hospital.setLocation(hospitalObject.getString("StoreAddress"));
						hospital.setPhone(hospitalObject.getString("StoreTelphone"));
						String location = hospitalObject.getString("Location");
						if(location != null && !location.equals("") && !location.equals("null")){
							// The first part is the longitude and the second the latitude. For
							// example, "116.40,39.91" gives longitude 116.40 and latitude 39.91. A
							// value with no comma throws on temp[1] and aborts the batch.
							String[] temp = location.split(",");
							if(temp != null && temp.length > 0){
								for(int j = 0; j < temp.length; j++){
									
								}
								hospital.setLongitude(Double.parseDouble(temp[0]));
								hospital.setLatitude(Double.parseDouble(temp[1]));
							}
						}
						hospitals.add(hospital);
					}
				}
				// Replacement happens only after every entry has parsed, and the version is saved
				// afterwards. A failed parse therefore keeps both the old list and the old
				// version.
				mActivity.repository.replaceAll(hospitals);
				PrefsHelper.savePharmacyVersion(mActivity, version);
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

	}

}
