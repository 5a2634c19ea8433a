/*
 * Runs the given runnable on each click. onClick does not dismiss the held dialog itself, so
 * closing it is left to the runnable.
 */
package com.obvilor.minius.festivalactivity;

import android.view.View;

// 调用runnable执行的接口
class RunnableClickListener implements View.OnClickListener {

    final FestivalDialog dialog;
    final Runnable runnable;

    RunnableClickListener(FestivalDialog dialog, Runnable runnable){
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {

        runnable.run();
    }
}
