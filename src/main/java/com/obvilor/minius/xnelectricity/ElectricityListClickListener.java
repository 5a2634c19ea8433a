/*
 * Click listener that calls the list fragment's initDelayed on every click, whichever view fired
 * it.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricityListClickListener implements View.OnClickListener {
    final ElectricityListFragment fragment;

    ElectricityListClickListener(ElectricityListFragment fmt) {
        fragment = fmt;
    }

    @Override
    public void onClick(View v) {
        fragment.initDelayed();
    }
}
