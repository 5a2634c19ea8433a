/*
 * Runnable that marks the layout as returning to start and then animates from its current offset
 * back to the start position, with returnToStartListener attached.
 */
package com.obvilor.minius.refreshwidget;

class ReturnToStartRunnable implements Runnable {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       ReturnToStartRunnable(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void run() {
           // The flag is set before the animation starts, so it already reads true while the
           // animation runs.
           swipeRefreshLayout.returningToStart = true;
           swipeRefreshLayout.animateOffsetToStartPosition(swipeRefreshLayout.currentOffset, swipeRefreshLayout.returnToStartListener);
       }
}
