/*
 * Installed by PhotoPageChangeListener on the page reported by each onPageScrolled call. A tap
 * calls PhotoActivity's onBackPressed through that listener's activity field.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoPageScrollTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPageChangeListener pageListener;

    PhotoPageScrollTapListener(PhotoPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        pageListener.activity.onBackPressed();
    }

}
