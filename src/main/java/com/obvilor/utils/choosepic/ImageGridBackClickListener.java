/*
 * A click on the bound view acts like the system back key by calling the grid activity's
 * onBackPressed.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

class ImageGridBackClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ImageGridBackClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
