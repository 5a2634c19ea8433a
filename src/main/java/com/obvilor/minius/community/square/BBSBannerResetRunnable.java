/*
 * Moves the banner pager to its stored current position. The tick runnable posts this with a delay
 * once a finger has lifted.
 */
package com.obvilor.minius.community.square;

class BBSBannerResetRunnable implements Runnable{
    final BBSBannerTickRunnable mRunnable;
    BBSBannerResetRunnable(BBSBannerTickRunnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void run() {
        mRunnable.mBanner.banner.mViewPager.setCurrentItem(mRunnable.mBanner.banner.mCurrentPosition);
    }
}
