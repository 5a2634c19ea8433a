/*
 * Touch listener showing the guest dialog on each touch event without consuming it, so the view
 * still handles the touch.
 */
package com.obvilor.guest;

import android.view.MotionEvent;
import android.view.View;

final class GuestTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GuestManager.showGuestDialog(v.getRootView().getContext());
        return false;
    }
}
