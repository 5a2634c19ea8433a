/*
 * A tap on a preview photo reaches PreviewActivity through the pager adapter's activity field. It
 * sets result code 400 and finishes the activity, so the caller's onActivityResult receives 400.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PreviewExitTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PreviewActivity.PreviewPagerAdapter owner;

    PreviewExitTapListener(PreviewActivity.PreviewPagerAdapter activity) {
        owner = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.activity.setResult(400);
        owner.activity.finish();
    }
}
