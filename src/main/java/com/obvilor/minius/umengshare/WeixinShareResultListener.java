/*
 * Handles the outcome of a WEIXIN share started from a SharePopupWindow. On success it resolves
 * TASK_EVENT_SHOW_LOVE for SHOW_LOVE shares and uploads a WEIXIN share event. On error it only
 * shows the global MiniusCocos2dxActivity's task list for SHOW_LOVE shares when that activity is
 * set, and records nothing. Every callback then recycles the window's bitmap if there is one and
 * asks for garbage collection.
 */
package com.obvilor.minius.umengshare;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinShareResultListener implements UMShareListener {
    final SharePopupWindow window;

    WeixinShareResultListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (SharePopupWindow.SocialShareType.SHOW_LOVE == window.shareType) {
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SHOW_LOVE);
        }
        // Upload event.
        UmengStatistics.getInstance().uploadShareEvent(GlobalApp.gGlobalApp,
                UmengStatistics.ShareEvent.WEIXIN);
        // recycle frees the bitmap's pixel memory at once, so it must not be drawn or reused
        // afterwards. System.gc only requests a collection and does not force one.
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
