/*
 * Runnable that, when run, casts the activity's fragment at the stored index to PrivilegeFragment
 * and tells it to refresh its content UI.
 */
package com.obvilor.minius.person.sweetness;

import com.obvilor.minius.person.sweetness.privilege.PrivilegeFragment;

/**
 * 小特权刷新任务
 *
 */

class PrivilegeRefreshTask implements Runnable
{
    final SweetnessActivity activity;
    final int index;

    PrivilegeRefreshTask(SweetnessActivity activity,int index)
    {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void run()
    {
        ((PrivilegeFragment)activity.mFragments[index]).refreshContentUI();
    }
}
