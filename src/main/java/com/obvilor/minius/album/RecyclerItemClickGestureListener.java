/*
 * Gesture listener that reports every single tap-up as handled by returning true and takes no
 * other action.
 */
package com.obvilor.minius.album;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RecyclerItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener listener;

    RecyclerItemClickGestureListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return true;
    }
}
