/*
 * Date picker dialog with three wheels whose values are kept as zero-based indices in
 * selectedYear, selectedMonth and selectedDay. Listener classes write these indices, and the year
 * and month listeners also call updateDays. updateDays rebuilds the month and day lists so that
 * nothing later than the construction date can be picked. A feature toggle chooses the layout.
 * When it is off, the yearWheel view shows days and the dayWheel view shows years, and updateDays
 * and setDate follow the same swap. The right button reports the date as strings and the left
 * button reports null, and both then dismiss.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.FeatureToggle;

import java.util.Calendar;

public class DateWheelDialog extends BaseDialog implements View.OnClickListener{

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	
	private Context context;
	private View rootView;
	
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	
	/**
	 * Zero-based indices: selectedYear counts from startYear, and selectedMonth and selectedDay
	 * count from month 1 and day 1.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	
	private AbstractWheelTextAdapter dayAdapter;
	private OnSelectListener listener;
	
	/**
	 * First year on the year wheel. It must be set before init, which builds the year adapter from
	 * it.
	 */
	private int startYear = 1970;
	
	//日期选择器
	public DateWheelDialog(Activity context, View rootView, OnSelectListener listener, String title){
		super(context);
		init(context, rootView, listener, title);
	}
	
	public DateWheelDialog(Activity context, View rootView, OnSelectListener listener, String title, int start){
		super(context);
		// Assigned before init so that the year adapter starts at the given year.
		startYear = start;
		init(context, rootView, listener, title);
	}
	/**
	 * 初始化布局
	 */
	private void init(Activity context, View rootView, OnSelectListener listener, String title){
		this.context = context;
		this.listener = listener;
		this.rootView = rootView;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.diabetes2_date_wheel_dialog, null);

		//标题
		TextView titleText = (TextView)contentView.findViewById(R.id.diabetes2_simple_picker_title);
		titleText.setText(title);
		
		//年月日
		yearWheel = (WheelView) contentView.findViewById(R.id.diabetes2_date_wheel_year);
		monthWheel = (WheelView) contentView.findViewById(R.id.diabetes2_date_wheel_month);
		dayWheel = (WheelView) contentView.findViewById(R.id.diabetes2_date_wheel_day);

		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH) + 1;
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		
		//年、日初始化设定
		AbstractWheelTextAdapter yearAdapter = new YearWheelAdapter(context, startYear, currentYear);
		MonthAdapter monthAdapter = new MonthAdapter(context, 12);
		// The first day list covers the whole current month, not just the days up to today.
		dayAdapter = new DayWheelAdapter(context, 1, CalendarUtils.daysInMonth(currentYear, currentMonth));

		//今日の位置
		int yearShowPosition = yearAdapter.getItemsCount() - 1;	
		int monthShowPosition = currentMonth - 1;
		int dayShowPosition = currentDay - 1;

		//适用相应的layoutparams，并且设置滚轮监听动作
		if (FeatureToggle.isEnabled()) {
			LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 19);
			yearWheel.setLayoutParams(yearParams);
			LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 18);
			monthWheel.setLayoutParams(monthParams);;
			LinearLayout.LayoutParams dayParams  = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 18);
			dayWheel.setLayoutParams(dayParams);
			
			yearWheel.setViewAdapter(yearAdapter);
			yearWheel.addChangingListener(new LandscapeYearListener(this));
			yearWheel.setCurrentItem(yearShowPosition);
			
			monthWheel.setViewAdapter(monthAdapter);
			monthWheel.addChangingListener(new LandscapeMonthListener(this));
			monthWheel.setCurrentItem(monthShowPosition);
			
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.addChangingListener(new LandscapeDayListener(this));
			dayWheel.setCurrentItem(dayShowPosition);
		}else{
			LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
			yearWheel.setLayoutParams(yearParams);
			LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 13);
			monthWheel.setLayoutParams(monthParams);
			LinearLayout.LayoutParams dayParams  = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8);
			dayWheel.setLayoutParams(dayParams);
			
			yearWheel.setViewAdapter(dayAdapter);
			yearWheel.addChangingListener(new PortraitDayListener(this));
			yearWheel.setCurrentItem(dayShowPosition);
			
			monthWheel.setViewAdapter(monthAdapter);
			monthWheel.addChangingListener(new PortraitMonthListener(this));
			monthWheel.setCurrentItem(monthShowPosition);
			
			dayWheel.setViewAdapter(yearAdapter);
			dayWheel.addChangingListener(new PortraitYearListener(this));
			dayWheel.setCurrentItem(yearShowPosition);
		}

		//底部按钮
		ImageButton leftBtn = (ImageButton)contentView.findViewById(R.id.diabetes2_simple_picker_button_left);
		leftBtn.setOnClickListener(this);
		ImageButton rightBtn = (ImageButton)contentView.findViewById(R.id.diabetes2_simple_picker_button_right);
		rightBtn.setOnClickListener(this);

		setContentLayout(contentView);
	}

	/** 
	 * 根据当前的 年月份, 更新day数
	 */
	final void updateDays() {
		// For example, with startYear 1970 and selectedYear 54, year is 2024, and selectedMonth 7
		// gives month 8.
		int year = selectedYear + startYear;
		int month = selectedMonth + 1;
		
		//月
		if(year == currentYear){
			if (month >= currentMonth){
				month = currentMonth;
			}
			MonthAdapter monthAdapter = new MonthAdapter(context, currentMonth);
			monthWheel.setViewAdapter(monthAdapter);
			monthWheel.setCurrentItem(month-1);
		}else{
			// In any other year the month adapter is rebuilt with its default range, and the month
			// wheel's position is not reset.
			month = selectedMonth+1;
			MonthAdapter monthAdapter = new MonthAdapter(context); 
			monthWheel.setViewAdapter(monthAdapter);
		}
		
		//日
		int numDays, curYear = year, curMonth=month;;
		// The current month of the current year lists days only up to today, for example 1 to 20.
		// Every other month uses its full length.
		if (year == currentYear && month == currentMonth) {
			dayAdapter = new DayWheelAdapter(context, 1, currentDay);;
		} else {
			numDays = CalendarUtils.daysInMonth(curYear, curMonth);
			dayAdapter = new DayWheelAdapter(context, 1, numDays);
		}
		// Keeps the day index inside the new list: with 20 days, a selectedDay of 25 becomes 19.
		if (selectedDay > (dayAdapter.getItemsCount()-1)){
			selectedDay = dayAdapter.getItemsCount()-1;
		}

		// The day list goes to whichever view shows days under the toggle.
		if (FeatureToggle.isEnabled()) {
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setCurrentItem(selectedDay);
		}else{
			yearWheel.setViewAdapter(dayAdapter);
			yearWheel.setCurrentItem(selectedDay);
		}

		
		//刷新wheels
		refreshWheels();
	}
	
	//刷新滚轮第一个显示
	public void refreshWheels(){
		// Each wheel is scrolled by zero items, so its selection stays put; it is called after
		// adapters are replaced.
		yearWheel.scroll(0, 1);
		monthWheel.scroll(0, 1);
		dayWheel.scroll(0, 1);
	}
	
	/**
	 * 设置当前显示的日期
	 */
	public void setDate(int year, int month, int day){
		// Takes an absolute year and a one-based month and day, and turns them into indices on the
		// views that show them under the toggle.
		if (FeatureToggle.isEnabled()) {
			yearWheel.setCurrentItem(year-startYear);
			monthWheel.setCurrentItem(month-1);
			dayWheel.setCurrentItem(day-1);
		}else{
			dayWheel.setCurrentItem(year-startYear);
			monthWheel.setCurrentItem(month-1);
			yearWheel.setCurrentItem(day-1);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.diabetes2_simple_picker_button_right){
			// Turns the indices back into values: startYear 1970 with indices 54, 4 and 19 gives
			// {"2024","5","20"}.
			String[] res = new String[]{String.valueOf(startYear+this.selectedYear),String.valueOf(selectedMonth+1),String.valueOf(selectedDay+1)};
			listener.onSelect(rootView, res);
			this.dismiss();
		}else if(v.getId() == R.id.diabetes2_simple_picker_button_left){
			// Cancel passes null instead of a date.
			listener.onSelect(rootView, null);
			this.dismiss();
		}
	}
}
