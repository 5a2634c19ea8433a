/*
 * Click listener that forwards any click on its view to the activity's own back-press handling,
 * just as a back-key press would.
 */
package com.obvilor.minius.person.sweetness;

import android.view.View;

/**
 * 返回键响应事件
 *
 */

class BackClickListener implements View.OnClickListener
{
    final SweetnessActivity activity;

    BackClickListener(SweetnessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
