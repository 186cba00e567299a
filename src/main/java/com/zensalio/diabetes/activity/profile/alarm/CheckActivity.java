/*
 * Weekday picker started by AddAlarmActivity with the current "weekday" comma list; WeekDayAdapter
 * holds the selection. The OK button and the back key both call finishWithSelection. It either
 * returns the sorted days as a comma list with result code 0, or shows an error and stays open
 * when no day is selected.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;

public class CheckActivity extends Activity {
	private WeekDayAdapter weekDayAdapter;
	private String weekDayArg;
	private String selectedWeekDays;
	
	final void finishWithSelection() {
		// list toString gives "[1, 2, 3]"; strip spaces and brackets
		selectedWeekDays = weekDayAdapter.getSortedSelectedDays().toString().replace(" ", "");
		// For example, "[1, 3, 5]" becomes "[1,3,5]" and then "1,3,5"; an empty list gives "[]"
		// and then "".
		selectedWeekDays = selectedWeekDays.substring(1, selectedWeekDays.length()-1);
		if(selectedWeekDays.equals("")) {
			new ConfirmDialog(this,getString(R.string.alarm_error),getString(R.string.no_alarm_days),null).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("weekday", selectedWeekDays);
			// Result code 0 with the data intent; AddAlarmActivity reads the extra by request code
			// only.
			setResult(0, intent);
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_choose_alarm);
		weekDayArg = getIntent().getStringExtra("weekday");
		weekDayAdapter = new WeekDayAdapter(this,this,weekDayArg);
		ListView weekDayList = (ListView)findViewById(R.id.alarm_list);
		weekDayList.setAdapter(weekDayAdapter);
		
		findViewById(R.id.set_alarm_ok).setOnClickListener(new CheckConfirmListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSelection();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
