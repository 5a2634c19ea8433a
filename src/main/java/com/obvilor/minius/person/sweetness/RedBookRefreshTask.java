/*
 * Runnable that, when run, casts the activity's fragment at the stored index to RedBookFragment
 * and tells it to refresh its content UI.
 */
package com.obvilor.minius.person.sweetness;

import com.obvilor.minius.person.sweetness.redbook.RedBookFragment;

/**
 * 大宝典刷新任务
 *
 */

class RedBookRefreshTask implements Runnable
{
    final SweetnessActivity activity;
    final int index;

    RedBookRefreshTask(SweetnessActivity activity,int index)
    {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void run()
    {
        ((RedBookFragment)activity.mFragments[index]).refreshContentUI();
    }
}
