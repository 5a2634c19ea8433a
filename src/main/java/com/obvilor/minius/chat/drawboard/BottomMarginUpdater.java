/*
 * Runnable that sets the bottom margin of the activity's color scroll bar to 20 dp, converted to
 * pixels for the device.
 */
package com.obvilor.minius.chat.drawboard;

import android.widget.RelativeLayout;

import com.obvilor.utils.ScreenUtils;

class BottomMarginUpdater implements Runnable {
    final DrawBoardActivity activity;

    BottomMarginUpdater(DrawBoardActivity dba) {
        this.activity = dba;
    }

    public void run() {
        // The cast needs the scroll bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.paintColorScroll.getLayoutParams();
        lp.bottomMargin = ScreenUtils.dip2px(activity, 20.0F);
        // The params are set again so the view picks up the new margin on its next layout pass.
        activity.paintColorScroll.setLayoutParams(lp);
    }
}
