/*
 * Task run when a refresh finishes: it clears the animation mode and starts the closing scroll for
 * one side. The head goes first, and the foot branch runs only once mHeadAnimEnded is true, so a
 * single run never closes both sides.
 */
package com.obvilor.minius.refreshwidget;

import android.app.Activity;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.ScreenUtils;

class RefreshEndRunnable implements Runnable {

    final XnSwipeRefreshLayout refreshLayout;

    RefreshEndRunnable(XnSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public void run() {
        refreshLayout.mAnimMode = XnSwipeRefreshLayout.Mode.NONE;
        /*
         * Head和Foot两个都必须动画结束，才能继续动画
         */
        if(refreshLayout.mHeadAnimEnded == false){
            if(refreshLayout.mHeadEnabled == true){
                refreshLayout.setRefreshHeadViewState(3);
            }
            // The scroll starts even when the head is disabled; only the state update is skipped.
            refreshLayout.startHeadScrollFromOffset(refreshLayout.mHeadEndOffset);
        }else{
            if (refreshLayout.mFootAnimEnded == false && refreshLayout.mFootEnabled == true) {
                refreshLayout.setRefreshFootViewState(3);
                // When mFootReachedEnd is set, the foot view is not moved and the scroll uses the
                // head end offset.
                if(refreshLayout.mFootReachedEnd == true){
                    refreshLayout.startHeadScrollFromOffset(refreshLayout.mHeadEndOffset);
                }else{
                    refreshLayout.updateFootViewState(true);
                    // Shifting by the gap between the foot's top and the original content bottom
                    // places the foot's top on that bottom before the scroll begins.
                    int offsetYDistance = refreshLayout.mOriginalTargetBottomPosition - refreshLayout.mFootView.getTop();
                    LogConfig.i("pppppp ScreenHeight: " + ScreenUtils.getScreenHeightInPixels((Activity)(refreshLayout.mContext)) + 
                            " mOriginalTargetBottomPosition: " + refreshLayout.mOriginalTargetBottomPosition + " mFootView.getTop: " + refreshLayout.mFootView.getTop() 
                            + " offset: " + offsetYDistance);
                    refreshLayout.setFootViewOffsetTopAndBottom(offsetYDistance);
                    refreshLayout.startHeadScrollFromOffset(refreshLayout.mFootEndOffset);
                }
            }
        }
    }

}
