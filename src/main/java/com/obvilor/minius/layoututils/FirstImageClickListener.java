/*
 * Forwards a click to images.get(0) via performClick, so that view's own listener decides what
 * happens; the adapter list must hold an item.
 */
package com.obvilor.minius.layoututils;

import android.view.View;
import android.widget.ImageView;

class FirstImageClickListener implements View.OnClickListener
{
    final XNViewPager.ImagePagerAdapter adapter;
    final XNViewPager view;

    FirstImageClickListener(XNViewPager.ImagePagerAdapter adapter, XNViewPager view)
    {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        final ImageView iv = adapter.images.get(0);
        iv.performClick();
    }
}
