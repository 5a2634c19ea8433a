/*
 * Static help screen: it inflates the help layout, hides the support action bar and uses the
 * shared navigation-bar views in its place, with HelpBackClickListener on the left image, the
 * right image removed and a fixed title. onResume and onPause forward to the analytics agent.
 */
package com.obvilor.minius.menu;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class MenuUsingHelpActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_using_help_activity);
		initNavigationBar();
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

	private void initNavigationBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if(null != actionBar) {
			actionBar.hide();
		}

		View leftView = findViewById(R.id.common_navigationbar_leftImageView);
		leftView.setOnClickListener(new HelpBackClickListener(this));
		View rightView = findViewById(R.id.common_navigationbar_rightImageView);
		// GONE rather than INVISIBLE, so the right image takes no space in the bar.
		rightView.setVisibility(View.GONE);
		TextView title = (TextView)findViewById(R.id.common_navigationbar_title);
		title.setText("使用帮助");
	}
}
