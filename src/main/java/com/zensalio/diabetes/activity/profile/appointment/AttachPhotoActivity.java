/*
 * Lets the user view, add and manage the photos attached to an appointment, tracked as file names
 * in app-private storage. The comma-separated "photo" extra seeds photoNames, which
 * PhotoGridAdapter shows. Grid cells past the last name open a camera or library popup, while the
 * other cells open a full-screen preview. Camera and gallery results are decoded, saved as PNG
 * under a random UUID name and appended to the list. On finish the names are joined back into a
 * comma string and returned with result 1 if it changed, or 0 if not.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.PhotoGridAdapter;
import com.zensalio.diabetes.activity.widget.TwoButtonPopupWindow;
import com.zensalio.diabetes.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class AttachPhotoActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-visible so PhotoItemClickListener can tell photo cells from other cells; the order
	 * here is the grid's order.
	 */
	ArrayList<String> photoNames = new ArrayList<String>();

	private FrameLayout previewLayout;

	private PhotoGridAdapter photoAdapter;

	private TextView selectAllText;

	private TwoButtonPopupWindow pickerPopup = null;

	/**
	 * Kept so finish can compare the final list against what the caller sent.
	 */
	private String initialPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach_photo);

		Intent intent = getIntent();
		initialPhotos = intent.getStringExtra("photo");
		// Example: "a, b,,c" splits into "a", " b", "", "c"; the empty piece is skipped and the
		// rest are trimmed to a, b, c.
		String[] array = initialPhotos.split(",");

		for (String item : array) {
			if (item.length() > 0) {
				photoNames.add(item.trim());
			}
		}

		previewLayout = (FrameLayout) findViewById(R.id.previewLayout);
		initClickListeners();
		// Must run after initClickListeners, since bindGridAdapter calls updateSelectAllText,
		// which needs selectAllText.
		setupGridView();
	}

	private void initClickListeners() {
		findViewById(R.id.backBtn).setOnClickListener(this);
		selectAllText = (TextView) findViewById(R.id.selectAllText);
		selectAllText.setOnClickListener(this);
		previewLayout.setOnClickListener(this);
	}

	private void setupGridView() {
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		bindGridAdapter(gridView);
	}

	private void bindGridAdapter(GridView gridView) {
		photoAdapter = new PhotoGridAdapter(this, photoNames);
		gridView.setAdapter(photoAdapter);
		updateSelectAllText();
	}

	private void updateSelectAllText() {
		if (photoAdapter.getEditMode()) {
			selectAllText.setText(R.string.text_select_done);
		} else {
			selectAllText.setText(R.string.text_select);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		// Request 1 is the camera launched by launchCamera, which writes its image to the temp
		// path. A result of 0 means the capture was cancelled.
		if (1 == requestCode) {
			if (resultCode == 0) {
				return;
			}
			try {
				bitmap = ImageUtils.loadRotatedBitmap(new File(getTempImagePath()));
			} catch (Exception e) {
			}
		} else if (2 == requestCode) {
			try {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Uri selectedImage = data.getData();
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Without a cursor the image is decoded directly from the URI; otherwise the file
				// path is read from the DATA column and loaded from disk.
				if (cursor == null) {
					bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
				} else {
					cursor.moveToFirst();
					String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					cursor.close();
					bitmap = ImageUtils.loadRotatedBitmap(new File(picturePath));
				}
			} catch (Exception e) {
			}
		}
		// bitmap stays null after a cancel, a decode failure or an unknown request code, and then
		// nothing is added. It is recycled whether or not the save worked.
		if (bitmap != null) {
			String photoName = UUID.randomUUID().toString();
			if (saveBitmap(photoName, bitmap)) {
				photoNames.add(photoName);
				photoAdapter.notifyDataSetChanged();
			}
			bitmap.recycle();
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		StringBuilder builder = new StringBuilder();
		// ArrayList.toString gives "[a, b]"; removing spaces and brackets leaves "a,b", the same
		// format onCreate splits.
		builder.append(photoNames.toString().replace(" ", "").replace("[", "").replace("]", ""));
		intent.putExtra("photo", builder.toString());
		// Also runs on the back key, because the default back handling calls this overridden
		// finish.
		setResult(initialPhotos.equals(builder.toString()) ? 0 : 1, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the preview is shown, back only hides it. The default handling is skipped, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && previewLayout.getVisibility() == View.VISIBLE) {
			previewLayout.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	void showPreview(String photoName) {
		// Reads from the files directory, where saveBitmap writes through openFileOutput.
		File f = new File(getFilesDir().getAbsolutePath() + "/" + photoName);
		Bitmap bitmap = ImageUtils.loadRotatedBitmap(f);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(bitmap);
		previewLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		} else if (v.getId() == R.id.selectAllText) {
			// Toggles edit mode, then redraws the grid and the label to match.
			photoAdapter.setEditMode(!photoAdapter.getEditMode());
			photoAdapter.notifyDataSetChanged();
			updateSelectAllText();
		} else if (R.id.cameraBtn == v.getId()) {
			// pickerPopup is set here, because these buttons exist only in the popup built by
			// showPickerPopup.
			pickerPopup.dismiss();
			launchCamera();
		} else if (R.id.photoLibraryBtn == v.getId()) {
			pickerPopup.dismiss();
			pickFromGallery();
		} else if (R.id.previewLayout == v.getId()) {
			previewLayout.setVisibility(View.GONE);
		}
	}

	final void showPickerPopup() {
		// The popup is created on first use and reused afterwards.
		if (pickerPopup == null) {
			pickerPopup = new TwoButtonPopupWindow(this, R.layout.photo_picker_popup, R.id.cameraBtn, R.id.photoLibraryBtn, this);
		}
		pickerPopup.showAtLocation((View) findViewById(R.id.attachPhotoLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this path, and onActivityResult reads the same path
		// back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getTempImagePath())));
		startActivityForResult(intent, 1);
	}

	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	private boolean saveBitmap(String photoName, Bitmap bitmap) {
		boolean isSaved = true;
		// Try-with-resources closes the stream. Any exception returns false, so the caller adds no
		// name for a failed save.
		try (FileOutputStream fos = openFileOutput(photoName, Context.MODE_PRIVATE)) {
			bitmap.setHasAlpha(true);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			isSaved = false;
		}
		return isSaved;
	}

	/**
	 * 圖片暫存位置
	 */
	private String getTempImagePath() {
		// A single fixed file at the external storage root, overwritten by each camera capture.
		return Environment.getExternalStorageDirectory() + "/hba1c_temp";
	}
}
