/*
 * Click handler for a photo's delete button: it removes the path from the grid's list, refreshes
 * the grid, and deletes the file from app storage only if the path was not among the grid's
 * initial photos.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.view.View;

import com.zensalio.diabetes.utils.ImageUtils;

class PhotoDeleteListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final String path;

	PhotoDeleteListener(PhotoGridAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	public void onClick(View v) {
		adapter.photos.remove(path);
		adapter.notifyDataSetChanged();
		// Paths that were present when the adapter was built are kept on disk, so only files added
		// later are deleted here.
		if (!adapter.copiedPhotos.contains(path)) {
			ImageUtils.deleteFile(this.adapter.context.getFilesDir(), path);
		}
	}
}
