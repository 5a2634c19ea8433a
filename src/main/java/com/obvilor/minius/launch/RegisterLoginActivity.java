/*
 * Screen offering a choice between login and register. onCreate inflates the layout and records a
 * VIEW_APPEAR_CHOOSE appearance through ViewTracker. It then gives each of the two text buttons
 * its own listener holding this activity. onResume and onPause report the session to Umeng
 * analytics.
 */
package com.obvilor.minius.launch;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.tracking.ViewTracker;

public class RegisterLoginActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_register_login_activity);
		// The appearance is tracked once per creation, not on each resume.
		ViewTracker.getInstance().track(this, ViewTracker.ViewAppearType.VIEW_APPEAR_CHOOSE);
		
		TextView loginBtn = (TextView) this.findViewById(R.id.launch_register_login_loginBtn);
		TextView registerBtn = (TextView) this.findViewById(R.id.launch_register_login_registerBtn);
		loginBtn.setOnClickListener(new LoginClickListener(this));
		registerBtn.setOnClickListener(new RegisterClickListener(this));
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
}
