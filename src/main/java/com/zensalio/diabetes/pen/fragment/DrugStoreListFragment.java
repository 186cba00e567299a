package com.zensalio.diabetes.pen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.activity.DeliveryStyleActivity;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.pen.model.StoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pickup: lists the stores of GetStore (mAllDrug, filled by DeliveryStoreResponseHandler) and keeps
 * the one tapped. StoreInfo holds the reply shifted (storeName = StoreId, storeCity = Name,
 * storeId = Tel, storeProvince = Province, storeTel = City, storeAddress = Address).
 */
public class DrugStoreListFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static List<StoreInfo> mAllDrug = new ArrayList<StoreInfo>();
	public static DrugStoreListFragment fragment;

	private int selected = -1;
	private TextView choiceText;

	/**
	 * One list fragment is kept per delivery screen, so the chosen store survives a tab switch.
	 */
	public DrugStoreListFragment newInstance() {
		if (fragment == null) {
			fragment = this;
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diabetes_pen_drug, container, false);
		choiceText = (TextView) view.findViewById(R.id.txt_store_choice);

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (StoreInfo store : mAllDrug) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", store.getStoreCity());
			row.put("address", store.getStoreAddress());
			row.put("tel", store.getStoreId());
			rows.add(row);
		}
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.cell_diabetes_pen_drug,
				new String[] { "name", "address", "tel" },
				new int[] { R.id.txt_store_name, R.id.txt_store_address, R.id.txt_store_tel }));
		listView.setOnItemClickListener(this);
		showChoice();

		// the list is on screen: the store spinner goes and the container shows
		DeliveryStyleActivity.cancelDialog();
		DeliveryStyleActivity.mFl.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = position;
		showChoice();
	}

	private void showChoice() {
		if (selected >= 0 && selected < mAllDrug.size()) {
			choiceText.setText(mAllDrug.get(selected).getStoreCity());
		}
	}

	/**
	 * The chosen store as the profile fields the order carries; statusName stays null while no
	 * store is chosen.
	 */
	public ProfileEntity getDrugStore() {
		ProfileEntity store = new ProfileEntity();
		if (selected >= 0 && selected < mAllDrug.size()) {
			StoreInfo info = mAllDrug.get(selected);
			store.setVerifyCode(info.getStoreName());
			store.setStatusName(info.getStoreCity());
			store.setWeight(info.getStoreProvince());
			store.setOrderNo(info.getStoreTel());
			store.setDeliveryTime(info.getStoreAddress());
		}
		return store;
	}
}
