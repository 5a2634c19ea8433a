/*
 * Right-button handler for the update prompt. It runs the optional callback, which in
 * notifyUpdateApp starts the update, then dismisses the window.
 */
package com.obvilor.minius.appupdatemanager;

import android.view.View;

class NotificationRightClickListener implements View.OnClickListener{
    final AppUpdateNotificationWindow window;
    NotificationRightClickListener(AppUpdateNotificationWindow window){
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if(window.rightBtnCallback != null){
            window.rightBtnCallback.run();
        }
        window.dismiss();
    }
}
