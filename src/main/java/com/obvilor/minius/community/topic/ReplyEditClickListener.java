/*
 * Tapping the compact reply field expands it into the full input: the picture chooser and input
 * layout are shown and the function bar is hidden. The reply text is copied into messageEt, which
 * gets focus with the cursor at the end, and the keyboard opens.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class ReplyEditClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    ReplyEditClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        activity.picChooseLayout.setVisibility(View.VISIBLE);
        activity.replyFunctionLayout.setVisibility(View.GONE);
        activity.replyInputLayout.setVisibility(View.VISIBLE);
        activity.messageEt.setText(activity.replyHostEt.getText());
        activity.messageEt.setHint("回复楼主");
        activity.isSendComment = true;
        // The selection is set after setText so the length is that of the copied text.
        activity.messageEt.setSelection(activity.messageEt.getText().length());
        activity.messageEt.setFocusable(true);
        activity.messageEt.setFocusableInTouchMode(true);
        activity.messageEt.requestFocus();
        // The keyboard is requested after focus so it attaches to messageEt.
        CommonUtils.showSoftKeyboard(activity, activity.messageEt);
    }
}
