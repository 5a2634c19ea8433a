/*
 * Runnable that, only when the app's mNeedShowUpdateFurnitureVersionDialog flag is false, shows a
 * one-button dialog on the top activity asking the user to go update materials. If no activity is
 * on top, nothing is shown and the task does nothing.
 */
package com.obvilor.common;

import android.app.Activity;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;

/**
 * @ClassName: FurnitureUpdateDialogTask
 * @Description: 当前家具更新dialog弹出
 * 
 */
class FurnitureUpdateDialogTask implements Runnable
{
    final GlobalApp app;
    
    FurnitureUpdateDialogTask(GlobalApp param)
    {
        app = param;
    }
    
    @Override
    public void run()
    {
        if (!app.mNeedShowUpdateFurnitureVersionDialog)
        {
            Activity activity = MyActivityManager.getInstance().getTop();
            if (activity != null)
            {
                CustomRepeatDialog htmlDialog = new CustomRepeatDialog();
                htmlDialog.show(activity, "请进入服装城更新素材", "好的", null, null, null);
            }
        }
        
    }
}
