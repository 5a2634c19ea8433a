/*
 * Wraps an optional Runnable as a PopupWindow dismiss listener, so the Runnable runs when the
 * popup closes; a null Runnable is ignored.
 */
package com.obvilor.minius.umengshare;

import android.widget.PopupWindow;

/**
 * 分享板关闭之后执行的事件
 */
final class DismissCallbackListener implements PopupWindow.OnDismissListener {
    final Runnable dismissCallback;

    DismissCallbackListener(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onDismiss() {
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }
}
