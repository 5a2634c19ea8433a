/*
 * On every touch event it hides all privilege popups through the view manager and returns false,
 * so the touch stays unconsumed and the view still handles it.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.view.MotionEvent;
import android.view.View;

class HidePopupsTouchListener implements View.OnTouchListener {

    final PrivilegeViewManager manager;

    HidePopupsTouchListener(PrivilegeViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.manager.hideAllPopups();
        return false;
    }
}
