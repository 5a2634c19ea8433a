/*
 * Defers a call to view.animateGirlProgress with the two ints captured at construction, so that
 * animation can be posted and run later as a Runnable.
 */
package com.obvilor.minius.layoututils;

class ArcRoundViewSecondInvoker implements Runnable
{
    final ArcRoundView view;
    final int first;
    final int second;

    ArcRoundViewSecondInvoker(ArcRoundView view, int first, int second)
    {
        this.view = view;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run()
    {
        view.animateGirlProgress(first, second);
    }
}
