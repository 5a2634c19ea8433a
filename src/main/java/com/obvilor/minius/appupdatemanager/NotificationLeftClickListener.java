/*
 * Left-button handler for the update prompt. It runs the optional callback first, then always
 * dismisses the window.
 */
package com.obvilor.minius.appupdatemanager;

import android.view.View;

class NotificationLeftClickListener implements View.OnClickListener {
    final AppUpdateNotificationWindow window;
    NotificationLeftClickListener(AppUpdateNotificationWindow window){
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if(window.leftBtnCallback != null){
            window.leftBtnCallback.run();
        }
        window.dismiss();
    }
}
