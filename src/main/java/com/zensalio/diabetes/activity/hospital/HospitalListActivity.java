/*
 * Lists the hospitals for the province and city given as intent extras, grouped by trimmed name in
 * HospitalNameComparator order, and shows how many were found. The close button and row clicks go
 * to listener classes that receive this activity.
 */
package com.zensalio.diabetes.activity.hospital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.hospital.adapter.HospitalListAdapter;
import com.zensalio.diabetes.data.HospitalRepository;
import com.zensalio.diabetes.model.Hospital;
import com.zensalio.diabetes.pen.pinyin.HospitalNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HospitalListActivity extends Activity {

	private HospitalRepository repository = HospitalRepository.getInstance();
	private ArrayList<Hospital> hospitals = new ArrayList<Hospital>();
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list_layout);

		Intent intent = getIntent();
		String province = intent.getStringExtra("province");
		String city = intent.getStringExtra("city");

		// 关闭按钮
		Button btnClose = (Button) findViewById(R.id.hospital_actionbar_close);
		btnClose.setOnClickListener(new HospitalListBackListener(this));

		// s = source
		List<Hospital> s = repository.getHospitalsByProvinceAndCity(province,city);
		
		// d = destination
		List<Hospital> d = new ArrayList<Hospital>();
		// Collects unique trimmed names in first-seen order; contains scans the list each time,
		// making this quadratic in the hospital count.
		List<String> tmpList = new ArrayList<String>();
		for (int i = 0; i < s.size(); i++) {
			if (!tmpList.contains(s.get(i).getName().trim())) {
				tmpList.add(s.get(i).getName().trim());
			}
		}

		Collections.sort(tmpList,new HospitalNameComparator());
		
		// Each sorted name pulls every hospital with that trimmed name in source order, so d holds
		// each element of s exactly once. Example: names "B", "A", "B " give tmpList ["B","A"]; if
		// the comparator puts "A" first, d is A, B, B, with the two B entries in their original
		// order.
		for (int i = 0; i < tmpList.size(); i++) {
			for (int j = 0; j < s.size(); j++) {
				if (tmpList.get(i).equals(s.get(j).getName().trim())) {
					d.add(s.get(j));
				}
			}
		}
		
		TextView hospitalCount = (TextView)findViewById(R.id.hospital_count_text);
		// s.size() counts hospitals that share a name, and it equals d.size().
		hospitalCount.setText(String.valueOf(s.size()));
		List<Hospital> list = d;
		HospitalListAdapter adapter = new HospitalListAdapter(this,R.layout.hospital_list_line_item,list, false);
		
		ListView listView = (ListView) findViewById(R.id.hospital_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HospitalListItemClickListener(this));
	}
}
