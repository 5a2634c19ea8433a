/*
 * Runnable that resets the activity's navigation bar, skipping the call when getActivity returns
 * null because the fragment is no longer attached.
 */
package com.obvilor.minius.xnelectricity;

import android.support.v4.app.FragmentActivity;

class ElectricitySubjectDetailResetNavTask implements Runnable {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailResetNavTask(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity a = fragment.getActivity();
        if (null != a)
            ((ElectricityActivity)a).resetNavigationBar();
    }
}
