/*
 * Lists a learn item's section titles in a popup sized from the screen. The constructor maps the
 * category to a string-key prefix, resolves the prefix plus 1 through sectionCount as string
 * resources, and feeds them to a LearnSectionAdapter. It also binds a
 * LearnSectionItemClickListener to the list and tells the hosting LearnDetailActivity when the
 * popup is dismissed.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.model.Learn;

public class LearnSectionPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	LearnDetailActivity activity;
	
	private String sectionKeyPrefix;
	
	public LearnSectionPopupWindow(Activity context, Learn learn, int sectionCount) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// The context must be a LearnDetailActivity, or this cast throws ClassCastException.
		activity = (LearnDetailActivity) context;
		
		// An unmatched category leaves the prefix null, so the keys read "null1", "null2" and so
		// on.
		if ("Diet".equals(learn.getCategory())) {
			sectionKeyPrefix = "learn_diet_section_";
		} else if ("DailyCare".equals(learn.getCategory())) {
			sectionKeyPrefix = "learn_daily_care_section_";
		} else if ("Exercise".equals(learn.getCategory())) {
			sectionKeyPrefix = "learn_exercise_section_";
		} else if ("SelfMonitor".equals(learn.getCategory())) {
			sectionKeyPrefix = "learn_self_monitor_section_";
		}
		
		/** 由布局生成视图 */
		View contentView = inflater.inflate(R.layout.popup_learn_section, null);
		
		LearnSectionAdapter adapter = new LearnSectionAdapter(this, context);
		for (int i = 1; i <= sectionCount; i++) {
			String key = sectionKeyPrefix + String.valueOf(i);
			// Keys are resolved by name in MainActivity.PACKAGE_NAME; for example, Diet with 3
			// sections reads learn_diet_section_1 to learn_diet_section_3. A missing key gives
			// identifier 0, which getString rejects.
			int identifier = context.getResources().getIdentifier(key, "string", MainActivity.PACKAGE_NAME);
			adapter.add(context.getString(identifier));
		}
		
		ListView list = (ListView) contentView.findViewById(R.id.learnSectionListView);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new LearnSectionItemClickListener(this));
		
		/** 填充窗口内容 */
		setContentView(contentView);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
	    wm.getDefaultDisplay().getSize(size);
		// Division comes first: a 1080x1920 screen gives 108*9 = 972 wide and 192*7 = 1344 high.
		int width = size.x / 10 * 9;
		int height = size.y / 10 * 7;
		
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		/** 设置允许点击弹出窗口之外的屏幕 */
		setFocusable(true);
		setWidth(width);
		setHeight(height);
		setAnimationStyle(R.style.PopupAnim);
		setOnDismissListener(this);
	}
	
	@Override
	public void onDismiss() {
		activity.onDismissed();
	}

}
