/*
 * Animation listener that runs the layout's pending action when the animation ends and then clears
 * both the head and foot animating flags.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;

class RunPendingActionListener extends XnSwipeRefreshLayout.AnimationListenerAdapter {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       RunPendingActionListener(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           xnSwipeRefreshLayout.super();
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void onAnimationEnd(Animation animation) {
           // This throws if pendingAction is null, and the animating flags stay set until the
           // action returns.
           swipeRefreshLayout.pendingAction.run();
           swipeRefreshLayout.headAnimating = false;
           swipeRefreshLayout.footAnimating = false;
       }
   }
