/*
 * Animation listener that, when its animation ends, sets the owning layout's currentOffset back to
 * 0 and its mode to Mode.NONE.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class ResetOffsetListener extends XnSwipeRefreshLayout.AnimationListenerAdapter {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       ResetOffsetListener(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           xnSwipeRefreshLayout.super();
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void onAnimationEnd(Animation animation) {
           // Offset and mode are reset together, so after the animation neither refers to the pull
           // that just finished.
           swipeRefreshLayout.currentOffset = 0;
           swipeRefreshLayout.mode = XnSwipeRefreshLayout.Mode.NONE;
       }
   }
