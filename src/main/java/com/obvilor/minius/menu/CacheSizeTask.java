/*
 * Background timer task that measures chat storage and the image loader's disk cache folder, then
 * posts both sizes to the UI thread for display.
 */
package com.obvilor.minius.menu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.service.bbs.BBSHouseKeeperService;

import java.util.TimerTask;

class CacheSizeTask extends TimerTask {

    final MenuSettingActivity activity;

    CacheSizeTask(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        //计算缓存
        double chatVolume = BBSHouseKeeperService.calStorageVolume();
        double webVolume = BBSFileManager.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory().getPath());
        // Dividing by 1024*1024 (1048576) turns the folder size into the M unit shown later;
        // 3145728 becomes 3.0.
        webVolume /= (1024*1024);
        // Nothing is posted when the settings screen has no handler, so the label keeps its old
        // text.
        if (activity.handler != null)
        {
            activity.handler.post(new CacheVolumeUpdateRunnable(this, chatVolume, webVolume));
        }
    }
}
