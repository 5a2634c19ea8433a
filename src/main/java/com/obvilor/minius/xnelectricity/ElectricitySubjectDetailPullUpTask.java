package com.obvilor.minius.xnelectricity;

/**
 * Shows the next subject.
 */
class ElectricitySubjectDetailPullUpTask implements Runnable {
    final ElectricitySubjectDetailPullUpListener listener;

    ElectricitySubjectDetailPullUpTask(ElectricitySubjectDetailPullUpListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.fragment.showNext();
    }
}
