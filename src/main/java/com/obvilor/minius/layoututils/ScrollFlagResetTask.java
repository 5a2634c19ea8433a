/*
 * Clears the pager's scrolling flag, so setCurrentItem again waits out delayTime after the last
 * scroll.
 */
package com.obvilor.minius.layoututils;

class ScrollFlagResetTask implements Runnable
{
    final XNViewPager view;

    ScrollFlagResetTask(XNViewPager view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.scrolling = false;
    }
}
