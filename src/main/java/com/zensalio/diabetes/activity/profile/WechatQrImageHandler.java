/*
 * Second step of the QR request: it saves the downloaded image bytes in the app files directory as
 * <profileId>_QR.png, shows that file in WechatShareActivity's QR view, and closes the progress
 * dialog after either success or failure.
 */
package com.zensalio.diabetes.activity.profile;

import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

import com.zensalio.diabetes.utils.ImageUtils;

class WechatQrImageHandler extends AsyncHttpResponseHandler {
	final WechatQrResponseHandler handler;

	WechatQrImageHandler(WechatQrResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, byte[] bytes) {
		String path = handler.activity.context.getFilesDir().getAbsolutePath();
		String filename = handler.activity.profileId + "_QR.png";
		ImageUtils.writeBytesToFile(bytes, path, filename);
		// Decodes from the same path it just wrote, so the picture shown is the saved file.
		handler.activity.qrImage
				.setImageBitmap(BitmapFactory.decodeFile(handler.activity.context.getFilesDir().getAbsolutePath()
						+ File.separator + handler.activity.profileId + "_QR.png"));
		handler.activity.dismissProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] header, byte[] bytes, Throwable e) {
		handler.activity.dismissProgress();
	}

}
