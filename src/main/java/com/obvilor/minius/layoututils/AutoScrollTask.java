/*
 * One auto-scroll tick: advances the pager one page unless a scroll is in progress, then asks the
 * pager to queue the next tick.
 */
package com.obvilor.minius.layoututils;

class AutoScrollTask implements Runnable
{
    final XNViewPager view;

    AutoScrollTask(XNViewPager view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        if (!view.scrolling) {
            view.setCurrentItem(view.currentPage + 1, true);
        }
        view.scheduleAutoScroll();
    }
}
