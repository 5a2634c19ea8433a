/*
 * Animation listener that clears both the head and foot animating flags on the owning layout once
 * its animation ends.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class ClearAnimatingListener extends XnSwipeRefreshLayout.AnimationListenerAdapter {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       ClearAnimatingListener(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           // The adapter is an inner class, so its constructor must be bound to the enclosing
           // layout instance.
           xnSwipeRefreshLayout.super();
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void onAnimationEnd(Animation animation) {
           swipeRefreshLayout.headAnimating = false;
           swipeRefreshLayout.footAnimating = false;
       }
   }
