/*
 * Runnable that asks the detail fragment to request its item info again each time it runs.
 */
package com.obvilor.minius.xnelectricity;

class DetailRefreshTask implements Runnable {
    final ElectricityDetailFragment fragment;

    DetailRefreshTask(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestItemInfo();
    }
}
