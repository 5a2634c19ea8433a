/*
 * Confirm handler of the clear-cache dialog: it asks the housekeeper service for an immediate full
 * clean, empties the image disk cache, shows a zero size and closes the dialog.
 */
package com.obvilor.minius.menu;

import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSHouseKeeperService;

class ClearCacheConfirmListener implements View.OnClickListener {

    final MenuSettingActivity activity;
    final CustomDialog.Builder builder;

    ClearCacheConfirmListener(MenuSettingActivity activity, CustomDialog.Builder builder)
    {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {
        //发送清除请求
        BBSHouseKeeperService.ExecuteCleaning executeCleaning = new BBSHouseKeeperService.ExecuteCleaning();
        executeCleaning.mCleanType = BBSDataStruct.CLEAN_TYPE_ALL_NOW;
        // activity.handler must be set before this click, because its toString() is embedded in
        // the request JSON; the request is sent without waiting for a result.
        ServiceDispatcher.getInstance().userRequestTransaction(executeCleaning.toJSONObject(activity.handler.toString()));

        //清空图片磁盘缓存数据
        ImageLoader.getInstance().getDiskCache().clear();
        //修改UI
        TextView clearCacheVolumeTV = (TextView)activity.findViewById(R.id.menu_clear_cache_volume_tv);
        // The label is set straight to 0.00M rather than recomputed, in the same form
        // CacheVolumeUpdateRunnable writes.
        clearCacheVolumeTV.setText("0.00M");

        // The dialog is closed last, after the request and the disk clear have been issued.
        builder.getDialog().dismiss();
    }
}
