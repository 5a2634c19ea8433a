/*
 * Advances the auto-scrolling banner by one page on the UI thread. Right after a touch ends, the
 * move is deferred by one period through a reset runnable, and clearing the flag means only that
 * one tick is deferred.
 */
package com.obvilor.minius.community.square;

class BBSBannerTickRunnable implements Runnable {
    final BBSSquareBanner.BannerTimerTask mBanner;

    BBSBannerTickRunnable(BBSSquareBanner.BannerTimerTask banner) {
        mBanner = banner;
    }

    @Override
    public void run() {
        mBanner.banner.mCurrentPosition++;
        if (mBanner.banner.mNeedDelay) {
            ((BBSSquareActivity)mBanner.banner.mActivity).getHandler().postDelayed(new BBSBannerResetRunnable(this), mBanner.banner.mPeriod);
        } else {
            mBanner.banner.mViewPager.setCurrentItem(mBanner.banner.mCurrentPosition);
        }
        mBanner.banner.mNeedDelay = false;
    }
}
