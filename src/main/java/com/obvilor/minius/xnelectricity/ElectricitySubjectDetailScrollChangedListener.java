/*
 * View-tree scroll listener that runs the fragment's pendingRunnable on each scroll change, so
 * that field must be set before scrolling starts.
 */
package com.obvilor.minius.xnelectricity;

import android.view.ViewTreeObserver;

class ElectricitySubjectDetailScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailScrollChangedListener(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        fragment.pendingRunnable.run();
    }
}
