/*
 * A click listener for the grid activity whose onClick body is empty, so a tap on the bound view
 * has no effect.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

class ImageGridNoopClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ImageGridNoopClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
