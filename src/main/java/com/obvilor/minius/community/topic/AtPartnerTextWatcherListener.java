/*
 * Answers edit events from PostCommentTextWatcher and keeps isAtPartner and the @ icon in step
 * with whether the comment text begins with "@另一半".
 */
package com.obvilor.minius.community.topic;

import com.brarano.lovershouse.R;

class AtPartnerTextWatcherListener implements PostCommentTextWatcher.OnAfterTextChangedListener {
    final CommunityTopicActivity activity;

    AtPartnerTextWatcherListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onToDeleteAtPartnerListener(String commentText) {
        // substring(4) drops the four characters of "@另一半", and trim drops the space after them;
        // text shorter than four characters makes substring throw.
        String tempContent = commentText.substring(4).trim();
        activity.messageEt.setText(tempContent);
        if (activity.isAtPartner) {
            activity.isAtPartner = false;
            activity.atIv.setBackgroundResource(R.drawable.community_postdetail_not_at_icon);
        }
    }

    @Override
    public void onInputAheadAtPartnerListener(String commentText) {
        int atIndex = commentText.indexOf("@另一半");
        // Text typed before the prefix is discarded: "ab@另一半 x" gives index 2, and messageEt is
        // reset to "@另一半 x".
        if (atIndex > 0) {
            String destContent = commentText.substring(atIndex);
            activity.messageEt.setText(destContent);
        } else if (atIndex == 0) {
            // The flag and icon change only on a real transition, so repeated events with the same
            // state do nothing.
            if (!activity.isAtPartner) {
                activity.isAtPartner = true;
                activity.atIv.setBackgroundResource(R.drawable.community_postdetail_at_icon);
            }
        } else {// 不是全部都匹配了@“另一半”，@图标变为未选中
            if (activity.isAtPartner) {
                activity.isAtPartner = false;
                activity.atIv.setBackgroundResource(R.drawable.community_postdetail_not_at_icon);
            }
        }
    }
}
