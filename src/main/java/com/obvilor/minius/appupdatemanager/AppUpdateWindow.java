/*
 * A non-cancellable dialog with a 0–100 progress bar and two buttons, driven by ApkDownloadTask.
 * Package listeners run the stored callback and then dismiss it.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;
import android.widget.ProgressBar;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class AppUpdateWindow extends XNCustomDialog {
    private ProgressBar progressBar = null;
    Runnable leftBtnCallback = null;
    Runnable rightBtnCallback = null;

    public AppUpdateWindow(Activity activity) {
        super(activity);
        setLayout(activity, R.layout.app_update_progress);
        bindViews();
        // Back and outside touches cannot close it, so the user leaves only through cancel or
        // move-to-notification.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindViews(){
        progressBar = (ProgressBar)findViewById(R.id.app_update_progressbar);
        // A maximum of 100 matches the whole-number percent that downloadApk publishes.
        progressBar.setMax(100);

        findViewById(R.id.app_update_left_btn_tv).setOnClickListener(new ProgressLeftClickListener(this));
        findViewById(R.id.app_update_right_btn_tv).setOnClickListener(new ProgressRightClickListener(this));
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    public void setLeftBtnCallback(Runnable leftBtnCallback) {
        this.leftBtnCallback = leftBtnCallback;
    }

    public void setRightBtnCallback(Runnable rightBtnCallback) {
        this.rightBtnCallback = rightBtnCallback;
    }
}
