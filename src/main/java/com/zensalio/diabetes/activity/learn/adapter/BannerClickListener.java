/*
 * Opens the learn detail for the category behind a tapped banner page. The stored raw pager
 * position is first mapped to a real index through getRealPosition.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.view.View;

import com.zensalio.diabetes.utils.LearnUtils;

class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final int position;

	BannerClickListener(BannerPagerAdapter bannerpageradapter, int i) {
		super();
		adapter = bannerpageradapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		LearnUtils.openLearnDetail(adapter.context, adapter.categories.get(adapter.getRealPosition(position)), 1);
    }
}
