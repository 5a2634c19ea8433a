/*
 * Handles a tap on the festival dialog's cancel button. It reports a click-cancel event to the
 * Umeng statistics singleton for the held activity, then dismisses the dialog it was built with.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

// 点击取消按钮
class CancelClickListener implements View.OnClickListener {

    final FestivalDialog dialog;
    final Activity activity;

    CancelClickListener(FestivalDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UmengStatistics.getInstance().uploadFestivalActivityEvent(activity, UmengStatistics.FestivalActivityEvent.ActivityEvent_clickCancel);

        dialog.dismiss();
    }
}
