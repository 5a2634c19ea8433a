/*
 * Right-button handler for the progress dialog. It runs the callback that switches progress to a
 * notification, then dismisses, so later updates reach only the notification.
 */
package com.obvilor.minius.appupdatemanager;

import android.view.View;

class ProgressRightClickListener implements View.OnClickListener {
    final AppUpdateWindow window;
    ProgressRightClickListener(AppUpdateWindow window){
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
