/*
 * Feeds a ViewPager with image banners that repeat endlessly. The adapter reports
 * Integer.MAX_VALUE pages and maps each page onto the image list with a modulo. Views removed by
 * destroyItem go into a ViewRecycler, and instantiateItem takes them back before creating new
 * ones. Each page gets a click listener that opens the learn category at the same list index.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	
	Context context;	
	private List<Integer> imageIds;
	/**
	 * Indexed in step with imageIds, so both lists must have the same length and order.
	 */
	List<String> categories;
    private final ViewRecycler recycler = new ViewRecycler();
    private int count;
    private boolean infinite;   
    
	public BannerPagerAdapter(Context context, List<Integer> imageIds, List<String> categories) {
		this.context = context;
		this.imageIds = imageIds;
		this.categories = categories;
		this.count = imageIds.size();
		this.infinite = true;

		recycler.setViewTypeCount(1);
	}
	
    /**
     * With 4 images, page 9 maps to 1. The image list must not be empty, because count is the
     * divisor.
     */
    final int getRealPosition(int position) {
        return infinite ? position % count : position;
    }
    
    /**
     * A recycled view already carries its ImageHolder as a tag, so only the image resource is
     * replaced.
     */
    public View createView(int position, View re, ViewGroup parent) {
    	View convertView = re;
		ImageHolder holder = null;
		if(convertView == null) {
			holder = new ImageHolder();
			convertView = holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		}else {
			holder = (ImageHolder) convertView.getTag();
		}		
		holder.imageView.setImageResource(imageIds.get(getRealPosition(position)));
		return convertView;
	}
       
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycler.addScrapView(view, position, 0);
    }
 
    @Override
    public int getCount() {
        return infinite ? Integer.MAX_VALUE : count;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final View view = createView(position,
                recycler.getScrapView(position, 0), // We don't have different
                // view types
                container);
        view.setOnClickListener(new BannerClickListener(this, position));
        container.addView(view);
        return view;
    }

  
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }  
}
