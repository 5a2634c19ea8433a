/*
 * Click listener whose onClick does nothing, so clicks delivered to it cause no action.
 */
package com.obvilor.minius.cocos2dx;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final MapLoadingLayoutManager manager;

    LoadingClickListener(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
    }
}
