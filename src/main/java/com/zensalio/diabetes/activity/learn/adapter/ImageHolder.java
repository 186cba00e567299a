/*
 * Holds the ImageView of a banner page; it is stored as the view's tag so the view can be reused.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView imageView;

	ImageHolder() {
	}
}
