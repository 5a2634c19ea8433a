/*
 * Click listener that sends any tap on its view to the detail fragment's postDelayedInit and
 * ignores which view was tapped.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricityDetailClickListener implements View.OnClickListener {
    final ElectricityDetailFragment fragment;

    ElectricityDetailClickListener(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.postDelayedInit();
    }
}
