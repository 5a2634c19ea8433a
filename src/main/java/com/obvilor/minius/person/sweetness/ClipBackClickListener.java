/*
 * Click listener for the picture-clipping screen that treats a click as a back press on that
 * activity; no result is set here before leaving.
 */
package com.obvilor.minius.person.sweetness;

import android.view.View;

/**
 * 返回键响应事件
 *
 */

class ClipBackClickListener implements View.OnClickListener
{
    final SweetnessClipPictureActivity activity;

    ClipBackClickListener(SweetnessClipPictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
