/*
 * Holds PhotoActivity directly, so a tap on the photo it is attached to calls the activity's
 * onBackPressed.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapBackListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoActivity activity;

    PhotoTapBackListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.onBackPressed();
    }

}
