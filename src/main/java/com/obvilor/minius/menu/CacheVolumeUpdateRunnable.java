/*
 * Runs on the UI thread to show the combined cache size on the settings screen's cache label.
 */
package com.obvilor.minius.menu;

import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.XNDecimalFormatUtils;

class CacheVolumeUpdateRunnable implements Runnable {

    final CacheSizeTask task;
    /**
     * Chat storage volume, added to folderVolume before formatting.
     */
    final double cacheVolume;
    final double folderVolume;

    CacheVolumeUpdateRunnable(CacheSizeTask task, double cacheVolume, double folderVolume)
    {
        this.task = task;
        this.cacheVolume = cacheVolume;
        this.folderVolume = folderVolume;
    }

    @Override
    public void run()
    {
        // The label is looked up on each run; the sum is formatted and given an M suffix, so 1.5 +
        // 2.25 is shown from 3.75.
        TextView clearCacheVolumeTV = (TextView)task.activity.findViewById(R.id.menu_clear_cache_volume_tv);
        //显示总容量
        clearCacheVolumeTV.setText(XNDecimalFormatUtils.formatExactlyDot2(cacheVolume + folderVolume)+"M");
    }
}
