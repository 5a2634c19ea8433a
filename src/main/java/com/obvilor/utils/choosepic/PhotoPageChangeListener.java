/*
 * Tracks the page shown in PhotoActivity's pager. It re-attaches a tap listener that calls
 * onBackPressed to the relevant PhotoView when a page is selected, on each scroll callback, and
 * when scrolling goes idle. Every entry of viewList must be a PhotoView, or the casts throw.
 */
package com.obvilor.utils.choosepic;

import android.support.v4.view.ViewPager;

import uk.co.senab.photoview.PhotoView;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoActivity activity;

    PhotoPageChangeListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // index is the page PhotoDeleteClickListener removes, so it must follow the selection.
        activity.index = position;
        PhotoView photo = (PhotoView) activity.viewList.get(position);
        photo.setOnViewTapListener(new PhotoPageSelectedTapListener(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // During a drag, position is the first of the visible pages, so that page gets the fresh
        // listener.
        PhotoView photo = (PhotoView) activity.viewList.get(position);
        photo.setOnViewTapListener(new PhotoPageScrollTapListener(this));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // 0：滑动已停止，为当前页设置点击监听
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PhotoView photo = (PhotoView) activity.viewList.get(activity.viewPager
                    .getCurrentItem());
            photo.setOnViewTapListener(new PhotoPageScrollStateTapListener(this));
        }
    }
}
