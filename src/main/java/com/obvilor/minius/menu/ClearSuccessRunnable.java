/*
 * Final UI-thread step of pet fight cache clearing: hides the progress indicator and shows a
 * success toast.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;

class ClearSuccessRunnable implements Runnable {

    final ClearPetFightCacheTask task;

    ClearSuccessRunnable(ClearPetFightCacheTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        CustomProgressHUDManager.getInstance().dismiss();
        // task.task reaches the about screen through ClearPetFightCacheTask and
        // ClearPetCacheRunnable.
        CustomToast.getInstance(task.task.activity).show("清除资源成功", CustomToast.ToastType.SUCCESS);
    }
}
