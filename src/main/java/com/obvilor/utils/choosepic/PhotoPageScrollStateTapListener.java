/*
 * Installed by PhotoPageChangeListener on the current page once scrolling stops. A tap reaches
 * PhotoActivity's onBackPressed through the page listener's activity field.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoPageScrollStateTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPageChangeListener pageListener;

    PhotoPageScrollStateTapListener(PhotoPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        pageListener.activity.onBackPressed();
    }
}
