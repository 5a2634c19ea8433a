/*
 * Handles a tap on the panel's outer container outside the touch-blocked inner area, with the same
 * steps as the cancel button: resume the guide, then dismiss.
 */
package com.obvilor.minius.userguidetask;

import android.view.View;

import com.obvilor.minius.cocos2dx.userguide.UserGuide;

/**
 * Description: 新手任务容器的点击事件
 */

class ContainerClickListener implements View.OnClickListener {

    final UGTaskFrameLayout layout;

    ContainerClickListener(final UGTaskFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        UserGuide.backFromTaskPause();
        layout.dismiss();
    }
}
