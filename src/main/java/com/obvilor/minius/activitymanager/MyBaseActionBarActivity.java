/*
 * Every action-bar screen registers itself with MyActivityManager from creation to destruction and
 * reports foreground and background state to it. It also forwards resume and pause to the two
 * analytics agents and to TvAdHelper.
 */
package com.obvilor.minius.activitymanager;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.dataeye.DCAgent;
import com.obvilor.minius.tv.TvAdHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Same lifecycle hooks as MyBaseFragmentActivity, for screens with an action bar.
 */
public class MyBaseActionBarActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle bundle) {
    	// Pushed before super.onCreate, so the manager already knows the screen while its creation
    	// runs.
    	MyActivityManager.getInstance().push(this);
		super.onCreate(bundle);
		
		DCAgent.setReportMode(2);
	}
	
	@Override
	protected void onResume() {
        // Set true on every resume and false on every pause. When one screen opens another, the
        // first pauses before the second resumes, so the flag ends up true.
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
        // setToDefaults resets every field, including a font scale of 1, so each fetch of the
        // resources discards the user's font-size and other configuration changes.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
	
	@Override
	protected void onDestroy() {
        // Popped before super.onDestroy, mirroring the push in onCreate.
        MyActivityManager.getInstance().pop(this);
		super.onDestroy();
	}
}
