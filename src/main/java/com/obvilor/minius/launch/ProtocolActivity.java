/*
 * Shows the service agreement screen and wires its embedded navigation bar. The left image gets a
 * ProtocolBackClickListener holding this activity, the title gets fixed text, and the right image
 * is switched off. onResume and onPause forward to Umeng's MobclickAgent for session analytics.
 */
package com.obvilor.minius.launch;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class ProtocolActivity extends ActionBarActivity {
	
	//----------------------------------------------------------------Activity interfaces
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_register_protocol);
		// The bar is looked up after setContentView, because findViewById returns null before the
		// layout is inflated. Its children are then searched only inside this view.
		View navigationBar = (View) findViewById(R.id.launch_register_protocol_navigationbar);
		initNavigationBar(navigationBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	//----------------------------------------------------------------Initialization
	private void initNavigationBar(View parentNavigationBar) {
		ImageView leftImageView = (ImageView) parentNavigationBar.findViewById(R.id.common_navigationbar_leftImageView);
		TextView titleTextView = (TextView) parentNavigationBar.findViewById(R.id.common_navigationbar_title);
		ImageView rightImageView = (ImageView) parentNavigationBar.findViewById(R.id.common_navigationbar_rightImageView);
		leftImageView.setOnClickListener(new ProtocolBackClickListener(this));
		titleTextView.setText("服务协议");
		// INVISIBLE keeps the image's space in the layout, unlike GONE. Disabling clicks stops the
		// hidden image from still taking taps.
		rightImageView.setVisibility(View.INVISIBLE);
		rightImageView.setClickable(false);
	}
}
