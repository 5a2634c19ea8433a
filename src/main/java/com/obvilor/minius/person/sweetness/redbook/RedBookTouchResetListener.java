/*
 * Touch listener with the same behavior as RedBookTouchListener: each touch event opens the
 * manifesto edit dialog, and returning false leaves the event to the view.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.MotionEvent;
import android.view.View;

class RedBookTouchResetListener implements View.OnTouchListener{
    final RedBookViewManager manager;

    RedBookTouchResetListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        manager.showManifestoEditDialog();
        return false;
    }
}
