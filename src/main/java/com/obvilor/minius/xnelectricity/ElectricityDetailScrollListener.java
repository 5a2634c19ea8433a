/*
 * Fades in the activity's navigation bar as the detail page scrolls down, with the opacity taken
 * from the vertical offset.
 */
package com.obvilor.minius.xnelectricity;

import com.obvilor.minius.layoututils.ObservableScrollView;

class ElectricityDetailScrollListener implements ObservableScrollView.ScrollViewListener {
    final ElectricityDetailFragment fragment;

    ElectricityDetailScrollListener(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Scrolls that arrive after the fragment is destroyed are ignored, as are scrolls that
        // leave y unchanged.
        if (fragment.destroyed || y == oldy) {
            return;
        }
        // Below 765 the alpha is y/3, so y=300 gives 100. Because 765/3 is 255, every offset from
        // 765 up shows the bar fully opaque.
        if (y < 765) {
            int alpha = y / 3;
            ((ElectricityActivity) fragment.activity).showNavigationBar(alpha);
        } else {
            ((ElectricityActivity) fragment.activity).showNavigationBar(0xFF);
        }
    }
}
