/*
 * Opens the post editor unless the user is muted. It passes the activity's last successful upload
 * time and slides in from the right. A muted user gets a failure toast saying posting is forbidden
 * instead. The click statistics event is uploaded in both cases.
 */
package com.obvilor.minius.community.forum;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.publish.CommunityPublishActivity;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.utils.umengsocial.UmengStatistics;

class PublishClickListener implements View.OnClickListener {
    final ForumActivity activity;

    PublishClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mute check comes first, so a muted user never reaches the editor.
        if (!BBSCommonInfo.getInstance().isForbidden()) {
            Intent intent = new Intent();
            intent.setClass(activity, CommunityPublishActivity.class);
            intent.putExtra(BBSCommonInfo.TAG_LAST_UPLOAD_POST_SUCC_TIME,
                    activity.lastUploadTime);
            activity.startActivity(intent);
            activity.overridePendingTransition(
                    R.anim.enter_screen_in_from_right,
                    R.anim.exit_screen_out_to_left);
        } else {
            CustomToast.getInstance(activity).show("您被禁言了", CustomToast.ToastType.FAIL);
        }

        // Recorded after either branch, so blocked attempts are counted too.
        UmengStatistics.getInstance().uploadBBSEvent(activity, UmengStatistics.BBSEvent.BBS_EVENT_clickPostButton);
    }
}
