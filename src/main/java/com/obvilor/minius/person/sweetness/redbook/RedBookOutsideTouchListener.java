/*
 * Touch listener that puts the manager into its edit state on every touch event and returns true,
 * so the view's own touch handling is skipped.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.MotionEvent;
import android.view.View;

class RedBookOutsideTouchListener implements View.OnTouchListener {
    final RedBookViewManager manager;

    RedBookOutsideTouchListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.showEditState();
        return true;
    }
}
