/*
 * Opens the soft keyboard on messageEt only when it is not already shown. messageEt is first made
 * focusable in touch mode and focused, so the keyboard attaches to it.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class SoftKeyboardClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    SoftKeyboardClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isSoftKeyBoardShow(activity, activity.messageEt)) {
            activity.messageEt.setFocusable(true);
            activity.messageEt.setFocusableInTouchMode(true);
            activity.messageEt.requestFocus();
            CommonUtils.showSoftKeyboard(activity, activity.messageEt);
        }
    }
}
