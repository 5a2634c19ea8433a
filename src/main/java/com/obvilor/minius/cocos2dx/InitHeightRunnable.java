/*
 * Records where the container's visible area ends on screen as the activity's baseBottom, using
 * the activity's shared visibleRect as scratch space.
 */
package com.obvilor.minius.cocos2dx;

import android.view.ViewGroup;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.ScreenUtils;

class InitHeightRunnable implements Runnable
{
	final MiniusCocos2dxActivity activity;
	final ViewGroup container;
	InitHeightRunnable(MiniusCocos2dxActivity activity,ViewGroup container)
	{
		this.activity = activity;
		this.container = container;
	}

	public void run()
	{
		container.getGlobalVisibleRect(activity.visibleRect);
		activity.baseBottom = activity.visibleRect.bottom;
		// A bottom edge under 50 px is treated as unusable; for example, a bottom of 0 is replaced
		// by the full screen height in pixels.
		if(50 > activity.baseBottom)//若结果小于50，改用屏幕高度
		{
			activity.baseBottom = ScreenUtils.getScreenHeightInPixels();
		}
		LogConfig.i("CocosView initHeight " + activity.baseBottom);
	}
}
