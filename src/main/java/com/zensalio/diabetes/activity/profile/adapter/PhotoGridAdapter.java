/*
 * Grid adapter showing stored photo files, followed by one extra upload cell. The photos list is
 * the caller's own list, so PhotoDeleteListener's removals also change it. copiedPhotos keeps a
 * snapshot of the starting paths, which that listener uses to decide whether a removed file should
 * also be deleted. Edit mode shows delete buttons and hides the upload cell.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private Boolean editMode = false;
	ArrayList<String> photos;
	Context context;
	/**
	 * Filled once in the constructor, and not updated when photos are later added or removed.
	 */
	ArrayList<String> copiedPhotos = new ArrayList<String>();

	public PhotoGridAdapter(Context context, ArrayList<String> photos) {
		this.context = context;
		this.photos = photos;
		for (String photo : photos) {
			copiedPhotos.add(photo);
		}
	}

	public Boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// The extra cell at index photos.size() is the upload placeholder.
		return photos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.photo_list_item, null);

		ImageView photoView = (ImageView) vi.findViewById(R.id.photo_img);
		View btnDeleteView = vi.findViewById(R.id.photo_list_item_delete);

		// In edit mode, photo cells show their delete button and the placeholder cell is hidden.
		if (editMode) {
			if (position < photos.size()) {
				btnDeleteView.setVisibility(View.VISIBLE);
			} else {
				vi.setVisibility(View.GONE);
			}
		}

		// Cells at index 5 and above are hidden, so at most five cells show, counting the
		// placeholder. Example: with six photos, the sixth photo and the placeholder are both
		// hidden.
		if (position > 4) {
			vi.setVisibility(View.GONE);
		}

		if (position < photos.size()) {
			String photo = photos.get(position);
			// Files are resolved relative to the app's files directory, the same root
			// PhotoDeleteListener deletes from.
			Bitmap bmp = ImageUtils.loadRotatedBitmap(new File(this.context
					.getFilesDir().getAbsolutePath() + "/" + photo));
			photoView.setImageBitmap(bmp);

			btnDeleteView.setOnClickListener(new PhotoDeleteListener(this,
					photo));
		} else {
			photoView.setImageResource(R.drawable.img_upload_large);
		}

		return vi;
	}
}
