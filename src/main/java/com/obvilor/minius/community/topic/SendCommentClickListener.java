/*
 * Collapses the full input into the compact reply bar. It hides the keyboard via headerView,
 * copies the typed text to replyHostEt, hides the input layout and face view, and shows the
 * function bar. It then reconciles the @ state and focuses replyHostEt with the cursor at the end.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class SendCommentClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    SendCommentClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(final View v) {
        CommonUtils.hideSoftKeyboard(activity, activity.headerView); // 隐藏键盘
        activity.setIsSendComment(true);
        activity.isFaceShowing = false;
        // Syncing happens before the input layout is hidden, so the typed text is carried over to
        // the reply field.
        activity.syncInputToReply();
        activity.replyInputLayout.setVisibility(View.GONE);
        activity.replyInputLayout.hideFaceView();

        activity.replyFunctionLayout.setVisibility(View.VISIBLE);
        activity.isSendComment = true;
        // 同步@状态
        if (activity.isAtPartner) {
            String tempText = activity.messageEt.getText().toString();
            // If the @ flag is set but the text lacks the prefix, atIv is clicked so that its own
            // click handling runs.
            if (!activity.startsWithAtPartner(tempText)) {
                activity.atIv.performClick();
            }
        }
        activity.messageEt.setHint("回复楼主");
        activity.isSendComment = true;

        activity.replyHostEt.setFocusable(true);
        activity.replyHostEt.requestFocus();
        activity.replyHostEt.setSelection(activity.replyHostEt.getText().length());
    }
}
