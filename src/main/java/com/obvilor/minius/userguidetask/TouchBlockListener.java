/*
 * Consumes every touch on the panel's inner area, so taps there never reach the outer container's
 * click listener, which would close the panel.
 */
package com.obvilor.minius.userguidetask;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description: 新手任务区域的触屏事件阻断
 */

class TouchBlockListener implements View.OnTouchListener {

    final UGTaskFrameLayout layout;

    TouchBlockListener(final UGTaskFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 阻断分发
        return true;
    }
}
