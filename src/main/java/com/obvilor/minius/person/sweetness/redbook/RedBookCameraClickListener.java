/*
 * Click handler that logs a camera-click statistics event for the manager's activity and then asks
 * the shared RedBookViewManager to capture the share image.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

class RedBookCameraClickListener implements View.OnClickListener{
    final RedBookViewManager manager;

    RedBookCameraClickListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        UmengStatistics.getInstance().uploadSweetnessEvent(manager.activity, UmengStatistics.SweetnessEvent.REDBOOK_EVENT_CLICKCAMERA);
        // The statistics upload runs first, so the click is logged before any capture work begins.
        manager.captureShareImage();
    }
}
