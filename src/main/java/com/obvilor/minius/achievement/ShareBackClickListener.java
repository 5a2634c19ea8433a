/*
 * Tapping the share page's main layout calls the page's onBackPressed, which closes it without a
 * transition animation.
 */
package com.obvilor.minius.achievement;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener
{
    final AchievementSharePopupRunnable outer;

    ShareBackClickListener(AchievementSharePopupRunnable runnable)
    {
        this.outer = runnable;
    }

    @Override
    public void onClick(View v)
    {
        outer.activity.onBackPressed();
    }
}
