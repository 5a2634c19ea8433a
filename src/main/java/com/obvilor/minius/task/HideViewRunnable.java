/*
 * When run, hides the frame's rootLayout with GONE, so it also stops taking layout space.
 */
package com.obvilor.minius.task;

import android.view.View;

class HideViewRunnable implements Runnable {
    final TaskFrameLayout frame;

    HideViewRunnable(TaskFrameLayout frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.rootLayout.setVisibility(View.GONE);
    }
}
