/*
 * Click listener that forwards a tap to the given MenuDecorateActivity's onBackPressed, so any
 * view can act as that screen's back control.
 */
package com.obvilor.minius.menu;

import android.view.View;

class MenuDecorateBackListener implements View.OnClickListener {
    MenuDecorateBackListener(MenuDecorateActivity menuDecorateActivity) {
        this.decorateActivity = menuDecorateActivity;
    }

    final MenuDecorateActivity decorateActivity;

    @Override
    public void onClick(View view) {
        this.decorateActivity.onBackPressed();
    }
}
