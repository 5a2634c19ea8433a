/*
 * One retry step for the adapter's image loading: calls setImageWithRetry again with delay raised
 * by 2, which waits longer each round and stops once delay exceeds 10.
 */
package com.obvilor.minius.layoututils;

import android.widget.ImageView;

class ImageRetryTask implements Runnable
{
    final XNViewPager.ImagePagerAdapter adapter;
    final ImageView view;
    final ImageView resource;
    final int delay;

    ImageRetryTask(XNViewPager.ImagePagerAdapter adapter, ImageView view, ImageView resource, int delay)
    {
        this.adapter = adapter;
        this.view = view;
        this.resource = resource;
        this.delay = delay;
    }

    @Override
    public void run()
    {
        adapter.setImageWithRetry(view, resource, delay + 2);
    }
}
