/*
 * Handles the festival dialog's join button. It reports a join-activity click to Umeng statistics,
 * has the dialog call transferAndCount with the held activity, then dismisses the dialog.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

// 点击参加活动按钮
class JoinClickListener implements View.OnClickListener {

    final FestivalDialog dialog;
    final Activity activity;

    JoinClickListener(FestivalDialog dialog, Activity activity){
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UmengStatistics.getInstance().uploadFestivalActivityEvent(activity, UmengStatistics.FestivalActivityEvent.ActivityEvent_clickJoinActivity);

        dialog.transferAndCount(activity);
        dialog.dismiss();
    }
}
