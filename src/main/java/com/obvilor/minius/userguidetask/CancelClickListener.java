/*
 * Handles a tap on the task panel's cancel button: it calls UserGuide.backFromTaskPause, then
 * slides the panel out through dismiss.
 */
package com.obvilor.minius.userguidetask;

import android.view.View;

import com.obvilor.minius.cocos2dx.userguide.UserGuide;

/**
 * Description: 新手任务的取消点击事件响应
 */

class CancelClickListener implements View.OnClickListener {

    final UGTaskFrameLayout layout;

    CancelClickListener(final UGTaskFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        UserGuide.backFromTaskPause();
        layout.dismiss();
    }
}
