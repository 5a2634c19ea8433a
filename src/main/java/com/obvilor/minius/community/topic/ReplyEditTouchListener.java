/*
 * A touch collapses the input. The given view takes focus and the keyboard is hidden from it. The
 * input layout and face view are hidden and the function bar is shown. The @ state is reconciled,
 * and the text is synced into replyHostEt, which then takes focus.
 */
package com.obvilor.minius.community.topic;

import android.view.MotionEvent;
import android.view.View;

import com.obvilor.utils.CommonUtils;

class ReplyEditTouchListener implements View.OnTouchListener {
    final CommunityTopicActivity activity;
    final View view;

    ReplyEditTouchListener(CommunityTopicActivity tempActivity, View tempView) {
        activity = tempActivity;
        view = tempView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.requestFocus();
        CommonUtils.hideSoftKeyboard(activity, view);
        activity.replyInputLayout.setVisibility(View.GONE);
        activity.replyInputLayout.hideFaceView();

        activity.replyFunctionLayout.setVisibility(View.VISIBLE);

        activity.isSendComment = true;
        // 同步@状态
        if (activity.isAtPartner) {
            // If the @ flag is set but the text lacks the prefix, atIv is clicked so that its own
            // click handling runs.
            String tempText = activity.messageEt.getText().toString();
            if (!activity.startsWithAtPartner(tempText)) {
                activity.atIv.performClick();
            }
        }
        activity.messageEt.setHint("回复楼主");
        activity.isSendComment = true;
        activity.isFaceShowing = false;
        activity.syncInputToReply();
        activity.replyHostEt.setFocusable(true);
        activity.replyHostEt.requestFocus();
        // Returning false leaves the touch unconsumed, so the touched view still handles the event
        // normally.
        return false;
    }
}
