/*
 * Maps how far the header icon has scrolled up from its first measured screen position to a
 * navigation bar alpha from 0 to 255.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectDetailNavAlphaTask implements Runnable {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailNavAlphaTask(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // While headerOffset is not yet positive, the icon's current screen y becomes the baseline
        // and its height the fade distance.
        if (fragment.headerOffset <= 0) {
            fragment.iconIv.getLocationOnScreen(fragment.location);
            fragment.lastScrollY = fragment.location[1];
            fragment.headerOffset = fragment.iconIv.getHeight();
        }
        fragment.iconIv.getLocationOnScreen(fragment.location);
        // Positive y means the icon moved up from the baseline, e.g. baseline 400 and current 300
        // give 100.
        int y = -(fragment.location[1] - fragment.lastScrollY);
        if (y != fragment.scrollY) {
            fragment.scrollY = y;
            if (fragment.scrollY >= 0 && fragment.scrollY < fragment.headerOffset) {
                // Example: y 100 with headerOffset 200 gives 0.5 * 255 = 127; at or past
                // headerOffset the bar is fully opaque, and negative y changes nothing.
                int alpha = (int)((float)fragment.scrollY / (float)fragment.headerOffset * 255);
                ((ElectricityActivity)fragment.getActivity()).showNavigationBar(alpha);
            } else if (fragment.scrollY > 0) {
                ((ElectricityActivity)fragment.getActivity()).showNavigationBar(255);
            }
        }
    }
}
