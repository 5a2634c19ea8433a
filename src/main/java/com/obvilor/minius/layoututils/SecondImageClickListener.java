/*
 * Passes a click on to images.get(1) through performClick, letting the second image's own listener
 * act; the adapter list needs at least two entries.
 */
package com.obvilor.minius.layoututils;

import android.view.View;
import android.widget.ImageView;

class SecondImageClickListener implements View.OnClickListener
{
    final XNViewPager.ImagePagerAdapter adapter;
    final XNViewPager view;

    SecondImageClickListener(XNViewPager.ImagePagerAdapter adapter, XNViewPager view)
    {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        final ImageView iv = adapter.images.get(1);
        iv.performClick();
    }
}
