/*
 * Save handler for the clip-picture screen: scales the clipped bitmap to a 300 by 300 thumbnail,
 * writes it as a JPEG to the activity's filePath, returns that path under the extra "filepath"
 * with RESULT_OK, and finishes.
 */
package com.obvilor.minius.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

import com.obvilor.utils.fileUtils.FileUtils;

class ClipPictureSaveListener implements  View.OnClickListener {

	final AccountClipPictureActivity activity;

	ClipPictureSaveListener(final AccountClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Relies on clipManager having been assigned by ClipViewLayoutListener after the first
		// layout pass.
		Bitmap bt = ThumbnailUtils.extractThumbnail(activity.clipManager.getBitmap(), 300, 300);//取得裁剪好的图片
		FileUtils.saveBitmapToJpgFile(bt, activity.filePath);//将图片存入文件
		Intent intent = new Intent();
		intent.putExtra("filepath", activity.filePath);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// Passing 0 for both animations turns off the transition for this finish.
		activity.overridePendingTransition(0, 0);
	}
}
