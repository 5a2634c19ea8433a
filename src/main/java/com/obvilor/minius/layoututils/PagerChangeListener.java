/*
 * Tracks pager scrolling for XNViewPager: any scroll callback sets the shared scrolling flag, and
 * the next scroll-state change stamps lastScrollTime and clears the flag, so setCurrentItem holds
 * off programmatic moves for delayTime ms; selection updates the dots.
 */
package com.obvilor.minius.layoututils;

import android.support.v4.view.ViewPager;

import java.util.Date;

class PagerChangeListener implements ViewPager.OnPageChangeListener
{
    final XNViewPager view;

    PagerChangeListener(XNViewPager view)
    {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        view.scrolling = true;
    }
    @Override
    public void onPageSelected(int position)
    {
        view.setCurSelectedPage(position);
    }
    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (view.scrolling) {
            view.lastScrollTime = new Date().getTime();
            view.scrolling = false;
        }
    }
}
