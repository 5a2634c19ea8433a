/*
 * Waits for the picture view's first global layout, when its size is known, then builds the clip
 * manager over the picture bitmap.
 */
package com.obvilor.minius.person.sweetness;

import android.view.ViewTreeObserver;

import com.obvilor.minius.layoututils.ClipViewAreaLimitedManager;

/**
 * 获得layout长宽并设置的任务
 *
 */

class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final SweetnessClipPictureActivity activity;

    ClipLayoutListener(SweetnessClipPictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removed first so the setup runs only once; otherwise each later layout pass would build
        // a new clip manager.
        activity.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        activity.clipManager = new ClipViewAreaLimitedManager(activity);
        activity.clipManager.initViews(activity.pictureView, activity.pictureBitmap,0.655);
    }
}
