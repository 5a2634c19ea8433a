/*
 * Routes every touch event to the view's gestureDetector and returns its result, so an event
 * counts as consumed only when the detector handled it.
 */
package com.obvilor.minius.album;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {
    final HorizontalListView view;

    HorizontalListViewTouchListener(HorizontalListView view) {
        this.view = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return view.gestureDetector.onTouchEvent(event);
    }
}
