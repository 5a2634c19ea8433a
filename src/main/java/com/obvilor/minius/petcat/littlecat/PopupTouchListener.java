/*
 * Maps each touch on the view to a feature icon and shows that icon's popup, or closes the popup
 * when the touch hits no icon.
 */
package com.obvilor.minius.petcat.littlecat;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener{

    final LittleCatViewManager viewManager;

    PopupTouchListener(LittleCatViewManager viewManager){
        this.viewManager = viewManager;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        ImgTag imgTag = viewManager.findImgTagAt(x,y);
        if (imgTag != ImgTag.NONE) {
            viewManager.closePopupWindow();
            viewManager.showPopup(imgTag);
        }else {
            viewManager.closePopupWindow();
        }

        // Not consuming the event lets the view's other touch handling still run.
        return false;
    }
}
