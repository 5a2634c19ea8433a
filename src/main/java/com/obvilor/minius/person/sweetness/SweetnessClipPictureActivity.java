/*
 * Shows the image whose path arrives in the "filepath" extra, with back and save buttons in a
 * navigation bar. The bitmap is decoded in onCreate, while the sizing work is deferred to
 * ClipLayoutListener, which runs once the view tree has been laid out.
 */
package com.obvilor.minius.person.sweetness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.ClipViewAreaLimitedManager;

public class SweetnessClipPictureActivity extends MyBaseActivity {

	/**
	 * Package-private, like the three fields below, so classes in the same package, such as the
	 * click and layout listeners, can reach them directly.
	 */
	ImageView pictureView;
	String picturePath;
	Bitmap pictureBitmap;
	ClipViewAreaLimitedManager clipManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweetness_clippicture_activity_layout);
		
		pictureView = (ImageView)findViewById(R.id.sweetness_scr_picture_iv);
		Intent tempIntent = getIntent();
		// Without an Intent no path is read and neither the layout listener nor the navigation bar
		// is set up.
		if(tempIntent != null){
			picturePath = tempIntent.getStringExtra("filepath");
			pictureBitmap = BitmapFactory.decodeFile(picturePath);
		
			//完成布局后，根据图片大小及比例计算如何显示，及显示移动区域
	        ViewTreeObserver vto = pictureView.getViewTreeObserver(); 
	        vto.addOnGlobalLayoutListener(new ClipLayoutListener(this));
	        
			initNavigationBar(findViewById(R.id.sweetness_clip_navigationbar));
		}
	
	}

	private void initNavigationBar(View iLayout){
		ImageView iLeftImageView = (ImageView)iLayout.findViewById(R.id.common_navigationbar_leftImageView);
		TextView iTitle = (TextView)iLayout.findViewById(R.id.common_navigationbar_title);
		ImageView iAddImageView = (ImageView)iLayout.findViewById(R.id.common_navigationbar_rightImageView);
		
		iLeftImageView.setOnClickListener(new ClipBackClickListener(this));
		// The title is left empty; the right image acts as the save button.
		iTitle.setText("");
		iAddImageView.setOnClickListener(new ClipSaveClickListener(this));
	}
	
}
