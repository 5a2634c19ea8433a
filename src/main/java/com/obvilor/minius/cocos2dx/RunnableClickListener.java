/*
 * Click listener that runs the supplied action on each click, on the thread that delivers the
 * click.
 */
package com.obvilor.minius.cocos2dx;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {
    final MapLoadingLayoutManager manager;
    final Runnable action;

    RunnableClickListener(MapLoadingLayoutManager manager, Runnable action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
