/*
 * Runnable that moves the activity's navigation bar layout below the status bar by setting its top
 * margin to the status bar height.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

class ElectricityNavBarMarginTask implements Runnable {
    final ElectricityActivity activity;

    ElectricityNavBarMarginTask(ElectricityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LinearLayout navBarRl = (LinearLayout)activity.findViewById(R.id.electricity_navigationbar_rl);
        // The cast requires the bar's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navBarRl.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        // Setting the params again makes the changed margin take effect on the next layout.
        navBarRl.setLayoutParams(params);
    }
}
