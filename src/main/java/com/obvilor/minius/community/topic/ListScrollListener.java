/*
 * When scrolling stops at the end of the list, it shows the loading footer and loads more
 * comments. When a touch scroll begins, it hides the keyboard and collapses the input back to the
 * compact reply bar, carrying the typed text over.
 */
package com.obvilor.minius.community.topic;

import android.view.View;
import android.widget.AbsListView;

import com.obvilor.utils.CommonUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CommunityTopicActivity activity;

    ListScrollListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 10 comments this fires when position 11 is the last visible one. It also
            // requires that a first load has finished and that no load is running.
            if (activity.commentListView.getLastVisiblePosition() == (activity.commentAdapter.getDataList().size()+1)
                    && activity.hasLoadedComments && !activity.isLoadingComments) {
                activity.loadMoreTv.setText("正在加载");
                activity.loadMoreProgressIv.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loadMoreLayout.setVisibility(View.VISIBLE);
                activity.loadMoreComments();
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // Touch scrolling hides the keyboard first; the collapse below then copies the input
            // to replyHostEt before hiding the input layout.
            CommonUtils.hideSoftKeyboard(activity, activity.commentListView); // 隐藏键盘
            activity.setIsSendComment(true);
            activity.isFaceShowing = false;
            activity.syncInputToReply();
            activity.replyInputLayout.setVisibility(View.GONE);
            activity.replyInputLayout.hideFaceView();

            activity.replyFunctionLayout.setVisibility(View.VISIBLE);
            activity.isSendComment = true;
            activity.replyHostEt.setFocusable(true);
            activity.replyHostEt.requestFocus();
            // The cursor is placed at the end of the synced text.
            activity.replyHostEt.setSelection(activity.replyHostEt.getText().length());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
