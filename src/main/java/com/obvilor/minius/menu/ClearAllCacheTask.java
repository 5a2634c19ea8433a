/*
 * Background timer task that clears resource update records, the cloak, furniture, pet cloak and
 * estate caches, image memory and disk caches and the resource cache, releases native references,
 * then posts an app restart to the UI thread.
 */
package com.obvilor.minius.menu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.utils.cacheutils.ClearCacheUtils;
import com.obvilor.utils.cacheutils.ResCacheUtils;

import java.util.TimerTask;

class ClearAllCacheTask extends TimerTask {

    final MenuSettingActivity activity;

    ClearAllCacheTask(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        //清除资源管理器的信息
        ResourceUpdateManager.getInstance().clear();

        ClearCacheUtils.clearCloakCache();
        ClearCacheUtils.clearFurnitureCache();
        ClearCacheUtils.clearPetCloakCache();
        ClearCacheUtils.clearEstateCache();

        //清除图片缓存
        ImageLoader.getInstance().clearMemoryCache();
        // Memory and disk image caches are separate, so each needs its own clear call.
        ImageLoader.getInstance().clearDiskCache();

        ResCacheUtils.clear();

        //清除C++内部引用
        Communication.commReleaseMemory();

        // The restart is posted only if the settings screen still has a handler; without one the
        // caches are cleared but no restart follows.
        if (activity.handler != null)
        {
            activity.handler.post(new RestartAppRunnable(this));
        }
    }
}
