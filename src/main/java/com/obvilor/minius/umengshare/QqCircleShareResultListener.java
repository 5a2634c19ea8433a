/*
 * Reacts to the outcome of a QQ circle share started from a SharePopupWindow, reading that
 * window's shareType and bitmap. On success, a SHOW_LOVE share resolves TASK_EVENT_SHOW_LOVE and a
 * QQCIRCLE share event is uploaded. On error the same two steps run, after first showing the task
 * list when the global activity is set. Every outcome, cancel included, recycles the window's
 * bitmap when it is non-null and then requests garbage collection.
 */
package com.obvilor.minius.umengshare;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QqCircleShareResultListener implements UMShareListener {
    /**
     * Window shared with the share flow: shareType is read on each callback and its bitmap is
     * recycled here, so the window must not draw that bitmap once any callback has fired.
     */
    final SharePopupWindow window;

    QqCircleShareResultListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType) {
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SHOW_LOVE);
        }
        // Upload event.
        UmengStatistics.getInstance().uploadShareEvent(GlobalApp.gGlobalApp,
                UmengStatistics.ShareEvent.QQCIRCLE);
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The null check guards the cast. When no activity is registered, the task list is
        // skipped, but the task is still resolved below.
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType && null != GlobalApp.gMiniusCocos2dxActivity) {
            ((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).showTaskList();
        }
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType) {
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SHOW_LOVE);
        }
        // Upload event.
        UmengStatistics.getInstance().uploadShareEvent(GlobalApp.gGlobalApp,
                UmengStatistics.ShareEvent.QQCIRCLE);
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (null != window.bitmap) {
            window.bitmap.recycle();
            System.gc();
        }
    }
}
