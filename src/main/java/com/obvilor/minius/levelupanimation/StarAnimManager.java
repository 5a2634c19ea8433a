/*
 * Static entry points that delay star animations. addAnim and levelUp ignore a call with a null
 * type, or with a number or level below 1, and otherwise pass a delayed task to XNTimerManager.
 * showAddCandyAnim and showUpgradeAnim run the display runnable on the activity's UI thread and do
 * nothing for a null activity.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.utils.XNTimerManager;

public class StarAnimManager {

    public static void addAnim(String extraInfo, StarAnimationFactory.AddCandyType type, int number) {
        addAnim(extraInfo, type, number, 0);
    }
    
    public static void addAnim(String extraInfo, StarAnimationFactory.AddCandyType type, int number, int delayTime) {
        if (type != null && number > 0)
        {
            XNTimerManager.getInstance().postDelay(new AddCandyDelayTask(extraInfo, type, number), delayTime);
        }
    }
	
    static void showAddCandyAnim(Activity activity, String extraInfo, StarAnimationFactory.AddCandyType type, int number) {
    	if (activity != null) {
    		activity.runOnUiThread(new AddCandyToastRunnable(type, activity, number, extraInfo));
    	}
    }
    
    public static void levelUp(StarAnimationFactory.UpgradeType type, int level)
    {
    	levelUp(type, level, 0);
    }
	
    /**
     * The top activity is captured when levelUp is called, not when the delay ends, and a null top
     * activity drops the call.
     */
    public static void levelUp(StarAnimationFactory.UpgradeType type, int level, int delayTime)
    {
        Activity activity = MyActivityManager.getInstance().getTop();
        if (activity != null && type != null && level > 0)
        {
            XNTimerManager.getInstance().postDelay(new UpgradeDelayTask(activity, type, level), delayTime);
        }
    }
    
    static void showUpgradeAnim(Activity activity, StarAnimationFactory.UpgradeType type, int level) {
    	if (activity != null) {
    		activity.runOnUiThread(new UpgradeToastRunnable(activity, type, level));
    	}
    }
}
