/*
 * Opens the share popup after the share page's delay. The popup kind depends on the static
 * shareType, and it receives a screenshot of the page, which now shows the framed bitmap and
 * caption. The popup is anchored to the main layout. Tapping that layout afterwards acts as back.
 * Only the show-love popup reports success, which resolves a task.
 */
package com.obvilor.minius.achievement;

import com.brarano.lovershouse.R;
import com.obvilor.minius.achievement.AchievementShareActivity.ShareType;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.utils.ScreenShootUtil;

class AchievementSharePopupRunnable implements Runnable
{
    final AchievementShareActivity activity;

    AchievementSharePopupRunnable(AchievementShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // equals is called on the constant, so a null shareType falls through to the achievement
        // popup.
        if (ShareType.SHOW_HOUSE.toString().equals(AchievementShareActivity.shareType))
        {
            activity.sharePopup = new SharePopupWindow(activity,
                    SharePopupWindow.SocialShareType.FURNITURE_SHOP,
                    ScreenShootUtil.getActivityScreenShootBitmap(activity));
        }
        else if(ShareType.SHOW_LOVE.toString().equals(AchievementShareActivity.shareType))
        {
            activity.sharePopup = new SharePopupWindow(activity,
                    SharePopupWindow.SocialShareType.SHOW_LOVE,
                    ScreenShootUtil.getActivityScreenShootBitmap(activity));
            // A success listener is attached only in this branch, so only show-love shares resolve
            // the task.
            activity.sharePopup.setShareSuccessListener(new TaskResolveShareListener(this));
        }
        else
        {
            activity.sharePopup = new SharePopupWindow(activity,
                    SharePopupWindow.SocialShareType.ACHIEVEMENT,
                    ScreenShootUtil.getActivityScreenShootBitmap(activity));
        }
        activity.sharePopup.show(activity.findViewById(R.id.share_main_layout));
        // The tap listener is set only after the popup is shown. Before that, taps on the layout
        // do not close the page.
        activity.mainLayout.setOnClickListener(new ShareBackClickListener(this));
    }
}
