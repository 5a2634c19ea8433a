/*
 * Keeps the "@另一半 " prefix of the reply text in step with the @ toggle animation. The shared
 * isAtPartner flag is flipped when the animation starts, and the end handler reads the new value
 * to pick a branch. One branch adds the prefix and the other removes it. Both branches read their
 * source text the same way and write the result to both replyHostEt and messageEt, so the two
 * fields match afterwards.
 */
package com.obvilor.minius.community.topic;

import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.nineoldandroids.animation.Animator;

class AtAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final CommunityTopicActivity activity;

    AtAnimatorListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        // Flipping at start means onAnimationEnd sees the new state: e.g. false becomes true here,
        // and the end handler then takes the add-prefix branch.
        if (activity.isAtPartner) {
            activity.isAtPartner = false;
        } else {
            activity.isAtPartner = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isAtPartner) {
            activity.atIv.setBackgroundResource(R.drawable.community_postdetail_at_icon);
            // 添加@“另一半”前缀
            String tempContent = activity.replyHostEt.getText().toString();
            // replyHostEt is the source unless it is empty or holds only the prefix, in which case
            // messageEt's text is used instead.
            if (TextUtils.isEmpty(tempContent) || TextUtils.equals(tempContent, "@另一半 ")) {
                tempContent = activity.messageEt.getText().toString();
            }
            tempContent = "@另一半 " + tempContent;
            activity.replyHostEt.setText(tempContent);
            activity.messageEt.setText(tempContent);
            activity.replyHostEt.setHint("@另一半 ");
            // The cursor goes to the end of the new text so typing continues after the prefix.
            activity.replyHostEt.setSelection(activity.replyHostEt.getText().length());
        } else {
            activity.atIv.setBackgroundResource(R.drawable.community_postdetail_not_at_icon);
            // 删除@“另一半”前缀
            String tempContent = activity.replyHostEt.getText().toString();
            if (TextUtils.isEmpty(tempContent) || TextUtils.equals(tempContent, "@另一半 ")) {
                tempContent = activity.messageEt.getText().toString();
            }
            if (activity.startsWithAtPartner(tempContent)) {
                // "@另一半 " is five characters, so substring(5) strips it together with its trailing
                // space: "@另一半 hi" becomes "hi".
                tempContent = tempContent.substring(5);
            }
            activity.replyHostEt.setText(tempContent);
            activity.messageEt.setText(tempContent);
            activity.replyHostEt.setHint("回复楼主");
            activity.isSendComment = true;
            activity.replyHostEt.setSelection(activity.replyHostEt.getText().length());
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
