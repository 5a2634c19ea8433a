/*
 * Runs an auto-scrolling, looping image banner on a ViewPager. The adapter reports
 * Integer.MAX_VALUE pages and maps each page to a list entry by position modulo list size, and the
 * pager starts at size*1000 so swiping works both ways for a long time. A java.util.Timer fires
 * off the UI thread and, unless a finger is down, posts a tick runnable that advances
 * mCurrentPosition and selects that page. onPageSelected writes the selected page back into
 * mCurrentPosition and lights the matching dot. Callers fill the list with setBannerList, call
 * startBanner, and call stopBanner to cancel the timer.
 */
package com.obvilor.minius.community.square;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.BannerDataStruct;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BBSSquareBanner {
    /**
     * Replaced on each startTimer and cancelled by stopBanner; it stays null until the first
     * start.
     */
    private Timer mTimer = null;

    //当前位置
    int mCurrentPosition = -1;

    //总共多少项
    private int mCount = 0;

    //页面控制
    ViewPager mViewPager;

    //indicator
    private ImageView[] mIndicators;

    /**
     * Rebuilt by resetBanner. It is also registered as the page-change listener, so page selection
     * updates the position and the indicators.
     */
    private BannerPagerAdapter mAdapter;

    //初始延迟
    private long mInitialDelay = 3000;

    //周期
    long mPeriod = 3000;

    //用户是否点击
    boolean mUserTouching = false;

    //是否需要延迟
    boolean mNeedDelay = false;

    //主界面Activity
    Activity mActivity;

    //banner list
    private List<BannerDataStruct> mBannerList;


    /**
     * Starts with an empty list of its own that setBannerList can fill later. The pager is set up
     * at once, but nothing scrolls until startBanner.
     */
    public BBSSquareBanner(Activity activity) {
        mActivity = activity;
        mBannerList = new ArrayList<BBSDataStruct.BannerDataStruct>();
        mCount = 0;
        initViewPager();
    }

    /**
     * Keeps the caller's list object itself, so setBannerList later clears and refills that same
     * list; the list must not be null because size() is read at once.
     */
    public BBSSquareBanner(Activity activity, List<BannerDataStruct> list) {
        mActivity = activity;
        mBannerList = list;
        mCount = mBannerList.size();
        initViewPager();
    }

    /**
     * Does nothing while the list is empty; otherwise rebuilds the indicators, adapter and timer
     * together so they agree on mCount. The indicators come first: selecting the start page updates them.
     */
    public void startBanner() {
        if (mCount > 0) {
            initIndicators();
            resetBanner();
            startTimer();
        }
    }

    /**
     * Cancels the timer so no further ticks are scheduled, and the pager stays on its current
     * page. startBanner builds a new Timer, since a cancelled Timer cannot be reused.
     */
    public void stopBanner() {
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * Null or empty input is ignored and the old entries are kept. mCount changes here, but the
     * indicators, adapter and timer only pick it up on the next startBanner.
     */
    public void setBannerList(List<BannerDataStruct> list) {
        if (list != null && list.size() > 0) {
            mBannerList.clear();
            mBannerList.addAll(list);
            mCount = mBannerList.size();
        }
    }

    /**
     * Example: with 5 entries the pager starts at page 5000, and 5000 % 5 = 0 shows the first
     * entry with thousands of pages on either side. mCurrentPosition gets the same value, so the
     * first tick moves to 5001, and the touch flags are cleared so an old release does not delay
     * that tick.
     */
    public void resetBanner() {
        mCurrentPosition = mBannerList.size()*1000;
        mUserTouching = false;
        mNeedDelay = false;

        mAdapter = new BannerPagerAdapter(mActivity);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mAdapter);
        mViewPager.setCurrentItem(mBannerList.size()*1000);
    }

    //初始化indicator
    private void initIndicators() {
        // Sizes the dot row from mCount, so the dots match the list only after mCount has been
        // updated.
        if (mCount > 0) {
            mIndicators = new ImageView[mCount];
            LinearLayout indicatorLayout = (LinearLayout) mActivity.findViewById(R.id.community_square_banner_indicator_ll);
            // Clears the old dots so repeated starts do not stack them.
            indicatorLayout.removeAllViews();
            for (int i = 0; i < mIndicators.length; i++) {
                ImageView indicatorImageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot is 8dp square with an 8dp right margin.
                params.width = ScreenUtils.dip2px(mActivity, 8.0F);
                params.height = ScreenUtils.dip2px(mActivity, 8.0F);
                params.setMargins(0, 0, ScreenUtils.dip2px(mActivity, 8.0F), 0);
                indicatorLayout.addView(indicatorImageView, i, params);
                mIndicators[i] = indicatorImageView;
            }
            // Lights the first dot; onPageSelected moves the highlight later.
            updateIndicator(0);
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        // With the list-less constructor mCount is 0, so this does nothing and mIndicators stays
        // null until startBanner.
        initIndicators();
        mViewPager = (ViewPager)mActivity.findViewById(R.id.community_square_banner_vp);
        mAdapter = new BannerPagerAdapter(mActivity);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mAdapter);
        // The touch listener is attached only here; resetBanner keeps it.
        mViewPager.setOnTouchListener(new BBSBannerTouchListener(this));
        // A single entry starts at page 0. Because startTimer also schedules nothing for one
        // entry, it never scrolls on its own.
        if (mBannerList.size() > 1) {
            mViewPager.setCurrentItem(mBannerList.size()*1000);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    //开始定时器
    private void startTimer() {
        // Cancelling the old timer first keeps a restart from running two tick schedules at once.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // With zero or one entry no task is scheduled and the banner stays still. Otherwise ticks
        // start after mInitialDelay (3000 ms) and repeat every mPeriod (3000 ms).
        if (mBannerList.size() > 1) {
            mTimer.schedule(new BannerTimerTask(), mInitialDelay, mPeriod);
        }
    }

    //更新索引
    private void updateIndicator(int curPosition) {
        // With zero or one dot, all dots are hidden. Otherwise every dot is reset to unchecked
        // before the current one is checked, and curPosition must be below mIndicators.length.
        if (mIndicators.length <= 1) {
            for (ImageView imageView : mIndicators)
                imageView.setVisibility(View.GONE);
        } else {
            for (ImageView imageView : mIndicators) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.community_banner_indicator_unchecked);
            }
            mIndicators[curPosition].setImageResource(R.drawable.community_banner_indicator_checked);
        }
    }

    /**
     * banner适配器
     *
     */
    class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        //外部banner实例
        final BBSSquareBanner banner = BBSSquareBanner.this;

        public BannerPagerAdapter(Context context) {
        }

        @Override
        public int getCount() {
            // A practically unbounded count makes the pager loop, and instantiateItem folds
            // positions back into the list with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is its inflated view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (mBannerList.size() == 0) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.community_square_banner_item_layout, container, false);
            } else {
                // Example: with 4 entries, page 4002 maps to 4002 % 4 = 2, the third entry.
                int curPosition = position % mBannerList.size();
                BannerDataStruct bannerInfo = mBannerList.get(curPosition);
                view = LayoutInflater.from(mActivity).inflate(R.layout.community_square_banner_item_layout, container, false);
                ImageView img = (ImageView)view.findViewById(R.id.forum_square_banner_item_image);
                // The image address is the host and the file name joined together.
                XnImageLoaderUtils.display(bannerInfo.mPicHost + bannerInfo.mPicName, img);
                view.setOnClickListener(new BBSBannerItemClickListener(this, bannerInfo));
                // Adding the view to the container makes the page visible; destroyItem removes it
                // again when the pager drops the page.
                container.addView(view, 0);
            }
            return view;
        }

        @Override
        public void finishUpdate(ViewGroup container) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            //如果列表为空，什么都不做
            if (mBannerList.size() == 0)
                return;
            // Stores the selected page, whether a tick or a swipe reached it, so the next tick
            // continues from there. Example: with 3 entries, page 3004 lights dot 3004 % 3 = 1.
            mCurrentPosition = position;
            int curPosition = mCurrentPosition % mBannerList.size();
            updateIndicator(curPosition);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Runs on the Timer's background thread, so it only checks the touch flag and hands the page
     * change to the UI thread, where views may be changed.
     */
    class BannerTimerTask extends TimerTask {
        //外部banner实例
        final BBSSquareBanner banner = BBSSquareBanner.this;

        public void run() {
            if (!mUserTouching) {
                // A new tick runnable is built for each firing. While a finger is down, ticks are
                // dropped, not queued.
                mActivity.runOnUiThread(new BBSBannerTickRunnable(this));
            }
        }
    }
}
