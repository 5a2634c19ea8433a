/*
 * Base activity that registers each instance with MyActivityManager on creation and removes it on
 * destruction. It reports foreground state, Umeng and DataEye analytics, and TV ad pause and
 * resume from onResume and onPause, and it serves resources with the default configuration.
 */
package com.obvilor.minius.activitymanager;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.dataeye.DCAgent;
import com.obvilor.minius.tv.TvAdHelper;
import com.umeng.analytics.MobclickAgent;

public class MyBaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
    	// Registration comes after super.onCreate; if the activity is not allowed, push may finish
    	// it and start the welcome screen at once.
    	MyActivityManager.getInstance().push(this);

		DCAgent.setReportMode(2);
	}

	@Override
	protected void onResume() {
        MyActivityManager.getInstance().setAppIsInForeground(true);
		MobclickAgent.onResume(this);

		// data eye
		DCAgent.onResume(this);
		
		TvAdHelper.onAdResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
        MyActivityManager.getInstance().setAppIsInForeground(false);
		MobclickAgent.onPause(this);
		
		// data eye
		DCAgent.onPause(this);
		
		TvAdHelper.onAdPause();
		super.onPause();
	}

	@Override
	public Resources getResources() {
	    Resources res = super.getResources();
	    Configuration config = new Configuration();
	    config.setToDefaults();
	    res.updateConfiguration(config, res.getDisplayMetrics());
	    return res;
	}

	@Override
	protected void onDestroy() {
        MyActivityManager.getInstance().pop(this);
		super.onDestroy();
	}
}
