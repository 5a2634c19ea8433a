/*
 * Requests the current user's info with the activity's handler as the reply target, then opens the
 * right-hand drawer without waiting for the reply.
 */
package com.obvilor.minius.community.forum;

import android.view.Gravity;
import android.view.View;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.bbs.BBSUserInfoService;

class MyInfoClickListener implements View.OnClickListener {
    final ForumActivity activity;

    MyInfoClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BBSUserInfoService.GetMyInfo getMyInfo = new BBSUserInfoService.GetMyInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(
                getMyInfo.toJSONObject(activity.mHandler.toString()));

        // This opens the right drawer.
        activity.drawerLayout.openDrawer(Gravity.RIGHT);
    }
}
