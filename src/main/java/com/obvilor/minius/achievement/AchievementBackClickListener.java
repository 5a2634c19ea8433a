/*
 * A click listener that closes an AchievementActivity and plays a slide-in-left, slide-out-right
 * transition instead of the default one.
 */
package com.obvilor.minius.achievement;

import android.view.View;

import com.brarano.lovershouse.R;

class AchievementBackClickListener implements View.OnClickListener
{
    final AchievementActivity activity;

    AchievementBackClickListener(AchievementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        // overridePendingTransition only takes effect when it is called right after finish, so
        // these two calls must stay in this order.
        activity.overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }
}
