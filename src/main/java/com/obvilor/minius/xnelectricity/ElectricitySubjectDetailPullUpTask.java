/*
 * Runnable posted by the pull-up listener; it calls showNext on the fragment that the listener
 * holds.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectDetailPullUpTask implements Runnable {
    final ElectricitySubjectDetailPullUpListener listener;

    ElectricitySubjectDetailPullUpTask(ElectricitySubjectDetailPullUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showNext();
    }
}
