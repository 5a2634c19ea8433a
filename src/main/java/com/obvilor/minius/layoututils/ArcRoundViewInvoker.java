/*
 * Defers a call to view.animateBoyProgress with the two ints fixed at construction, so it can be
 * run later as a Runnable.
 */
package com.obvilor.minius.layoututils;

class ArcRoundViewInvoker implements Runnable
{
    final ArcRoundView view;
    final int first;
    final int second;

    ArcRoundViewInvoker(ArcRoundView view, int first, int second)
    {
        this.view = view;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run()
    {
        view.animateBoyProgress(first, second);
    }
}
