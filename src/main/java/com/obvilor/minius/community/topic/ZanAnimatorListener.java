/*
 * When the heart animation ends, reads isSupported to swap the heart icon and either cancel or
 * send the support request; only the end event is handled.
 */
package com.obvilor.minius.community.topic;

import com.brarano.lovershouse.R;
import com.nineoldandroids.animation.Animator;

class ZanAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final CommunityTopicActivity activity;

    ZanAnimatorListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With isSupported true, the unzan icon is shown and cancelSupportPost runs; otherwise the
        // zan icon is shown and supportPost runs.
        if (activity.isSupported) {
            activity.zanIv.setBackgroundResource(R.drawable.community_topic_unzan_heart_icon);
            activity.cancelSupportPost();
        } else {
            activity.zanIv.setBackgroundResource(R.drawable.community_topic_zan_heart_icon);
            activity.supportPost();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
