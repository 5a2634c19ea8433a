/*
 * A non-cancellable dialog that shows the update description with two buttons and a checkbox. It
 * only stores callbacks in package-visible fields. The listeners set in bindViews read those
 * fields, run the callback if one is set, and for the buttons then dismiss the window.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class AppUpdateNotificationWindow extends XNCustomDialog {
    private TextView logView = null;
    Runnable checkBoxCheckedCallback = null;
    Runnable checkBoxUncheckedCallback = null;
    Runnable leftBtnCallback = null;
    Runnable rightBtnCallback = null;

    public AppUpdateNotificationWindow(Activity activity){
        super(activity);
        setLayout(activity, R.layout.app_update_notification);
        // Outside touches and Back cannot close it, so the dialog leaves only through a button,
        // where the callbacks run.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Must follow setLayout, because findViewById needs the inflated layout.
        bindViews();
    }

    private void bindViews(){
        logView = (TextView) findViewById(R.id.app_update_notification_log_tv);
        CheckBox box = (CheckBox) findViewById(R.id.app_update_notification_checkbox);
        box.setOnCheckedChangeListener(new CheckBoxCheckedListener(this));
        findViewById(R.id.app_update_notification_left_btn_tv).setOnClickListener(new NotificationLeftClickListener(this));
        findViewById(R.id.app_update_notification_right_btn_tv).setOnClickListener(new NotificationRightClickListener(this));
    }

    public void setLog(String log){
        logView.setText(log);
    }

    public void setLeftBtnCallback(Runnable leftBtnCallback) {
        this.leftBtnCallback = leftBtnCallback;
    }

    public void setRightBtnCallback(Runnable rightBtnCallback) {
        this.rightBtnCallback = rightBtnCallback;
    }

    /**
     * These fire on every toggle of the checkbox, not when the dialog closes.
     */
    public void setCheckBoxCallback(Runnable checkedCallback, Runnable uncheckedCallback){
        this.checkBoxCheckedCallback = checkedCallback;
        this.checkBoxUncheckedCallback = uncheckedCallback;
    }

}
