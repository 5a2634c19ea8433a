/*
 * Click listener that forwards every click to the activity's onBackBtnPressed, whichever view was
 * clicked.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricityBackBtnSecondListener implements View.OnClickListener {
    final ElectricityActivity activity;

    ElectricityBackBtnSecondListener(ElectricityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackBtnPressed();
    }
}
