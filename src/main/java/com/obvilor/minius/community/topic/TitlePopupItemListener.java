/*
 * Handles picks in the title popup. Position 0 toggles host-only viewing and position 1 toggles
 * reverse order. Each flips the item's isChoose flag, swaps its icon, refreshes the popup list,
 * flips the matching activity flag, shows the loading footer and reloads the comments.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.BBSActionItem;

class TitlePopupItemListener implements CommunityTopicTitlePopup.OnItemOnClickListener {
    final CommunityTopicActivity activity;

    TitlePopupItemListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onItemClick(BBSActionItem item, int position) {
        switch (position) {
            case 0:
                // isChoose only picks the icon; the activity flag flipped below is what changes
                // the request.
                if (!item.isChoose) {
                    item.setDrawable(activity.getResources().getDrawable(R.drawable.community_topic_host_only_crown_icon));
                    item.isChoose = true;
                } else {
                    item.setDrawable(activity.getResources().getDrawable(R.drawable.community_topic_host_only_crown_unselected_icon));
                    item.isChoose = false;
                }
                // The list is refreshed so the new drawable appears at once.
                activity.titlePopup.refreshListItem();
                activity.isViewHostOnly = !activity.isViewHostOnly;

                // The loading footer is shown before requestCommentList runs with the new flag.
                activity.loadMoreTv.setText("正在加载");
                activity.loadMoreProgressIv.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loadMoreLayout.setVisibility(View.VISIBLE);
                activity.requestCommentList();
                break;
            case 1:
                if (!item.isChoose) {
                    item.setDrawable(activity.getResources().getDrawable(R.drawable.community_topic_reverse_read_icon));
                    item.isChoose = true;
                } else {
                    item.setDrawable(activity.getResources().getDrawable(R.drawable.community_topic_reverse_read_unselected_icon));
                    item.isChoose = false;
                }
                activity.titlePopup.refreshListItem();
                // Same flow as above, but for isDescOrder.
                activity.isDescOrder = !activity.isDescOrder;

                activity.loadMoreTv.setText("正在加载");
                activity.loadMoreProgressIv.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loadMoreLayout.setVisibility(View.VISIBLE);
                activity.requestCommentList();
                break;
            default:
                break;
        }
    }
}
