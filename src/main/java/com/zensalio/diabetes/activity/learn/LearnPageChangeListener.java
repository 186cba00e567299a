/*
 * Moves the focused dot in the activity's indicator row to follow the selected ViewPager page. It
 * remembers the last highlighted dot so that dot can be reset first.
 */
package com.zensalio.diabetes.activity.learn;

import android.support.v4.view.ViewPager;

import com.zensalio.diabetes.R;

public class LearnPageChangeListener implements ViewPager.OnPageChangeListener {
	final LearnActivity activity;

	private int currentDot;

	public LearnPageChangeListener(LearnActivity activity) {
		this.activity = activity;
		currentDot = 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 取消前一个指示点的选中状态
		activity.indicatorLayout.getChildAt(currentDot).setBackgroundResource(R.drawable.page_indicator);

		// 高亮被选中的index
		int i = position % activity.indicatorLayout.getChildCount();
		activity.indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.page_indicator_focused);
		
		// currentDot starts at 0, so the first dot is assumed to be the highlighted one before any
		// page is selected.
		currentDot = i;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
