/*
 * Tracks finger contact on the banner pager so the timer skips ticks while it is touched. Down and
 * move set the touching flag; up clears it and asks the next tick to wait one period.
 */
package com.obvilor.minius.community.square;

import android.view.MotionEvent;
import android.view.View;

class BBSBannerTouchListener implements View.OnTouchListener {
    final BBSSquareBanner mBanner;
    BBSBannerTouchListener(BBSSquareBanner banner) {
        mBanner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                mBanner.mUserTouching = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                mBanner.mUserTouching = true;
                break;
            }
            case MotionEvent.ACTION_UP:{
                mBanner.mUserTouching = false;
                //用户停止操作，需要延时
                mBanner.mNeedDelay = true;
                break;
            }
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }
}
