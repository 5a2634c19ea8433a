/*
 * Waits for the welcome layout's first non-empty layout pass, then records the screen height and
 * starts the next screen once per activity.
 */
package com.brarano.lovershouse;

import android.graphics.Rect;
import android.view.View;

import com.obvilor.common.AppStatusService;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.ScreenUtils;

class LayoutChangeListener implements View.OnLayoutChangeListener
{
	final WelcomeActivity activity;
	
	LayoutChangeListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public void onLayoutChange
    (
    	View v,
    	int left,
    	int top,
    	int right,
    	int bottom,
    	int oldLeft,
    	int oldTop,
    	int oldRight,
    	int oldBottom
    )
	{
		// The listener stays registered, so this flag keeps later layout passes from starting the
		// next screen again.
		if(bottom > 0 && !activity.layoutInitialized)
		{
			Rect screenRect = new Rect();
			activity.rootLayout.getGlobalVisibleRect(screenRect);
			activity.layoutInitialized = true;

			LogConfig.i("ScreenHeight " + screenRect.top + ", " + screenRect.bottom);
			// The visible bottom is stored, not bottom minus top: a rect from 72 to 1920 gives
			// 1920.
			ScreenUtils.setScreenHeightInPixels(screenRect.bottom);
			
			AppStatusService.resetBackgroundTime();
			activity.startNextScreen();
		}
    }
}
