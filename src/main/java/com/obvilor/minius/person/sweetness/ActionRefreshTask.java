/*
 * Runnable that, when run, casts the activity's fragment at the stored index to ActionFragment and
 * asks it to refresh its content.
 */
package com.obvilor.minius.person.sweetness;

import com.obvilor.minius.person.sweetness.action.ActionFragment;

/**
 * 小宝动刷新任务
 *
 */

class ActionRefreshTask implements Runnable
{
    final SweetnessActivity activity;
    final int index;

    ActionRefreshTask(SweetnessActivity activity,int index)
    {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void run()
    {
        ((ActionFragment)activity.mFragments[index]).refreshContentUI();
    }
}
