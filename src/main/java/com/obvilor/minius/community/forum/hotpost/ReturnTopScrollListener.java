/*
 * Receives scroll events forwarded by the PauseOnScrollListener set in HotPostFragment and shows
 * the return-top button only while the list is scrolled far enough down; scroll state changes lead
 * to no action.
 */
package com.obvilor.minius.community.forum.hotpost;

import android.view.View;
import android.widget.AbsListView;

class ReturnTopScrollListener implements AbsListView.OnScrollListener {

    final HotPostFragment fragment ;

    ReturnTopScrollListener(HotPostFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shown once the last visible position reaches 10, counting the header; e.g. first 4 plus
        // 6 visible gives 10 and shows it, while 3 plus 6 gives 9 and hides it.
        if (firstVisibleItem + visibleItemCount>=10) {
            fragment.returnTopView.setVisibility(View.VISIBLE);
        } else {
            fragment.returnTopView.setVisibility(View.GONE);
        }
    }
}
