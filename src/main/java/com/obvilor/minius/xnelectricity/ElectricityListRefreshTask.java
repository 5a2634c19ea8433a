/*
 * Runnable that asks the list fragment to request its next page each time it runs.
 */
package com.obvilor.minius.xnelectricity;

class ElectricityListRefreshTask implements Runnable {
    final ElectricityListFragment fragment;

    ElectricityListRefreshTask(ElectricityListFragment fmt) {
        fragment = fmt;
    }

    @Override
    public void run() {
        fragment.requestNextPage();
    }
}
