/*
 * Left-button handler for the progress dialog. The callback runs before dismiss, so the task is
 * already flagged as cancelled when the dialog closes.
 */
package com.obvilor.minius.appupdatemanager;

import android.view.View;

class ProgressLeftClickListener implements View.OnClickListener{
    final AppUpdateWindow window;
    ProgressLeftClickListener(AppUpdateWindow window){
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
