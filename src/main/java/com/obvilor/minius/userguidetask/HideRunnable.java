/*
 * Posted by UGTaskFrameLayout.dismiss to set the root view to GONE 100 ms after the slide-out
 * animation starts.
 */
package com.obvilor.minius.userguidetask;

import android.view.View;

/**
 * Description: 任务提示框的隐藏
 */

class HideRunnable implements Runnable {

    final UGTaskFrameLayout layout;

    HideRunnable(final UGTaskFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.rootView.setVisibility(View.GONE);
    }
}
