/*
 * Decides what happens when the home activity comes back for the given source. If the previous
 * screen was chat it does nothing; if it was the album it reopens the album; otherwise it handles
 * any pending push message that WelcomeActivity has flagged.
 */
package com.obvilor.minius.cocos2dx;

import android.content.Intent;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.minius.album.AlbumActivity;
import com.obvilor.minius.chat.TakePhotoPreference;
import com.obvilor.minius.getuipush.PushMessageHelper;

class TransitPushRunnable implements Runnable
{
    final MiniusCocos2dxActivity activity;
    final String source;
	TransitPushRunnable(MiniusCocos2dxActivity activity,String source)
	{
		this.activity = activity;
        this.source = source;
	}
	
	public void run()
	{
        //上一个Activity不是Chat时才处理：是Album则重新打开相册，否则处理Push消息
        if(!TakePhotoPreference.getInstance().lastActivityIsChat(activity,source))
        {
            //上一个是相册时，重新打开相册
            if(TakePhotoPreference.getInstance().lastActivityIsAlbum(activity,source))
            {
                Intent intent = new Intent(activity , AlbumActivity.class);
                // The album is started from this activity, and both transition animations are then
                // set to 0.
                activity.startActivity(intent);
                //不使用过渡动画
                activity.overridePendingTransition(0, 0);
            }
            else
                PushMessageHelper.resolveTransitPushMessage(WelcomeActivity.gHasPushTransitMsg);
        }
	}
}
