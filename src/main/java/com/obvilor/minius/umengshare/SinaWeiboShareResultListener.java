/*
 * Handles the outcome of a SINA share started from a SharePopupWindow. On success it resolves
 * TASK_EVENT_SHOW_LOVE when shareType is SHOW_LOVE, uploads a SINAWEIBO share event and shows a
 * success toast. On error it shows the task list for SHOW_LOVE shares and a failure toast, without
 * resolving the task or uploading an event. All three callbacks recycle the window's bitmap if
 * present and request garbage collection.
 */
package com.obvilor.minius.umengshare;

import android.widget.Toast;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaWeiboShareResultListener implements UMShareListener {
    /**
     * Supplies shareType, the activity used as toast context, and the bitmap that each callback
     * recycles.
     */
    final SharePopupWindow window;

    SinaWeiboShareResultListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType) {
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SHOW_LOVE);
        }
        // Upload event.
        UmengStatistics.getInstance().uploadShareEvent(GlobalApp.gGlobalApp,
                UmengStatistics.ShareEvent.SINAWEIBO);
        // Show self-defined success toast.
        Toast.makeText(window.activity, "分享成功", Toast.LENGTH_SHORT).show();
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType && null != GlobalApp.gMiniusCocos2dxActivity) {
            ((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).showTaskList();
        }
        // Show self-defined fail toast.
        Toast.makeText(window.activity, "分享失败", Toast.LENGTH_SHORT).show();
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Cancel shows no toast and touches no task; it only frees the bitmap.
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }
}
