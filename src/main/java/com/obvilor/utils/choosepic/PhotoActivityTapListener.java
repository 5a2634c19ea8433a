/*
 * A tap on a photo in the PhotoActivity pager reaches the activity through the pager adapter's
 * activity field and calls its onBackPressed.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoActivityTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoActivity.PhotoPagerAdapter outer;

    PhotoActivityTapListener(PhotoActivity.PhotoPagerAdapter activity) {
        outer = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        outer.activity.onBackPressed();
    }
}
