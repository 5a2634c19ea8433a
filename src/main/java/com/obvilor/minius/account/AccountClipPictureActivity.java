/*
 * Shows the photo from the "filepath" extra and hands the work to listener objects that each
 * receive this activity. A layout listener sets up the clip area once the view is measured, the
 * left bar button goes back, and the right one saves. The fields are package-private, within reach
 * of those listeners.
 */
package com.obvilor.minius.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.ClipViewAreaLimitedManager;

/**
 * Clips the head photo at the "filepath" extra to a square; saving writes the clip back to that
 * file and returns its path.
 */
public class AccountClipPictureActivity extends MyBaseActivity {

	ImageView pictureView;
	String filePath;
	Bitmap bitmap;
	ClipViewAreaLimitedManager clipManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_clip_picture_activity);

		pictureView = (ImageView) findViewById(R.id.account_clip_picture_iv);
		filePath = getIntent().getStringExtra("filepath");
		// decodeFile returns null when the file is missing or cannot be decoded, so bitmap may be
		// null here.
		bitmap = BitmapFactory.decodeFile(filePath);
		// The clip area is sized from the view, so it waits for the first layout.
		pictureView.getViewTreeObserver().addOnGlobalLayoutListener(new ClipViewLayoutListener(this));

		View navigationBar = findViewById(R.id.account_clip_navigationbar);
		navigationBar.findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new AccountClipPictureBackListener(this));
		((TextView) navigationBar.findViewById(R.id.common_navigationbar_title)).setText("");
		navigationBar.findViewById(R.id.common_navigationbar_rightImageView).setOnClickListener(new ClipPictureSaveListener(this));
	}
}
