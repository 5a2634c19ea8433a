/*
 * Runnable posted by the pull-down listener; it calls showPrevious on the fragment that the
 * listener holds.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectDetailPullDownTask implements Runnable {
    final ElectricitySubjectDetailPullDownListener listener;

    ElectricitySubjectDetailPullDownTask(ElectricitySubjectDetailPullDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showPrevious();
    }
}
