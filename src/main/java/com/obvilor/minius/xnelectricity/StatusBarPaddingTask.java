/*
 * Runnable that moves the home screen's main linear layout down by the status bar height, setting
 * its top margin from ScreenUtils on its existing layout parameters.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

class StatusBarPaddingTask implements Runnable {
    final ElectricityHomeFragment fragment;

    StatusBarPaddingTask(ElectricityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LinearLayout homeLl = (LinearLayout) fragment.rootView.findViewById(R.id.electricity_home_ll);
        // The cast needs the layout's parent to be a FrameLayout, and setLayoutParams applies the
        // changed margin so that layout runs again.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homeLl.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        homeLl.setLayoutParams(params);
    }
}
