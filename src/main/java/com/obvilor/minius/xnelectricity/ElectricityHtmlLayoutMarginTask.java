/*
 * Runnable that moves the HTML fragment's electricity_html_ll layout below the status bar by
 * setting its top margin to the status bar height.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

class ElectricityHtmlLayoutMarginTask implements Runnable {
    final ElectricityHtmlFragment fragment;

    ElectricityHtmlLayoutMarginTask(ElectricityHtmlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LinearLayout layout = (LinearLayout) fragment.rootView.findViewById(R.id.electricity_html_ll);
        // The cast requires the layout's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        // Setting the params again makes the changed margin take effect on the next layout.
        layout.setLayoutParams(params);
    }
}
