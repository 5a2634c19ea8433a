/*
 * Installed by PhotoPageChangeListener when a page becomes selected. Tapping that photo calls
 * PhotoActivity's onBackPressed through the listener's activity field.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoPageSelectedTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPageChangeListener pageListener;

    PhotoPageSelectedTapListener(PhotoPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        pageListener.activity.onBackPressed();
    }

}
