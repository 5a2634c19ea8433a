/*
 * Touch listener that opens the manager's manifesto edit dialog on every touch event and returns
 * false, so the view still processes the touch itself.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.MotionEvent;
import android.view.View;

class RedBookTouchListener implements View.OnTouchListener{
    final RedBookViewManager manager;

    RedBookTouchListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.showManifestoEditDialog();
        return false;
    }
}
