/*
 * Runnable that, when run, clears the pattern currently drawn on the lock graph view of the
 * listener's fragment.
 */
package com.obvilor.minius.menu;

class ClearPatternRunnable  implements Runnable
{
    final MenuGraphPasswordFragment.GraphPatternListener holder;

    ClearPatternRunnable( MenuGraphPasswordFragment.GraphPatternListener listener)
    {
        this.holder = listener;
    }

    @Override
    public void run()
    {
        this.holder.fragment.lockGraphView.getPattern().clearPattern();
    }
}
