/*
 * Runnable that calls resetNavigationBar on the ElectricityActivity that hosts the detail
 * fragment.
 */
package com.obvilor.minius.xnelectricity;

class NavigationBarResetTask implements Runnable {
    final ElectricityDetailFragment fragment;

    NavigationBarResetTask(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((ElectricityActivity) fragment.activity).resetNavigationBar();
    }
}
