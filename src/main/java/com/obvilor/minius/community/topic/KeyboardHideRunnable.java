/*
 * Posted by KeyboardResizeListener when the height grows by something other than footerOffset. It
 * hides the compact reply bar, shows the full input layout and moves focus to messageEt, reaching
 * the activity through the listener's field.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class KeyboardHideRunnable implements Runnable {
    final KeyboardResizeListener resizeListener;

    KeyboardHideRunnable (KeyboardResizeListener tempResizeListener) {
        resizeListener = tempResizeListener;
    }

    @Override
    public void run() {
        resizeListener.activity.replyFunctionLayout.setVisibility(View.GONE);
        resizeListener.activity.replyInputLayout.setVisibility(View.VISIBLE);
        resizeListener.activity.messageEt.setFocusable(true);
        resizeListener.activity.messageEt.requestFocus();
    }
}
