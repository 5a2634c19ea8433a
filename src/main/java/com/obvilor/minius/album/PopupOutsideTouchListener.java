/*
 * Dismisses the popup when a touch is released above the top edge of its pop_layout view, and
 * returns true so every touch event is consumed.
 */
package com.obvilor.minius.album;

import android.view.MotionEvent;
import android.view.View;

import com.brarano.lovershouse.R;

class PopupOutsideTouchListener implements View.OnTouchListener {
    final AlbumOperationImgPopup popup;

    PopupOutsideTouchListener(AlbumOperationImgPopup popup) {
        this.popup = popup;
    }

    public boolean onTouch(View v, MotionEvent event) {
        final int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a top of 300, releasing at y 120 dismisses the popup, while releasing at y 400
            // leaves it open.
            if (y < top) {
                popup.dismiss();
            }
        }
        return true;
    }
}
