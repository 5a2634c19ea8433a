/*
 * Animation listener that resets the owning layout's dragOffset to zero when its animation ends.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class ResetDragOffsetListener extends XnSwipeRefreshLayout.AnimationListenerAdapter {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       ResetDragOffsetListener(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           // The adapter is an inner class of the layout, so the super constructor needs an
           // enclosing instance.
           xnSwipeRefreshLayout.super();
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void onAnimationEnd(Animation animation) {
           swipeRefreshLayout.dragOffset = 0.0f;
       }
   }
