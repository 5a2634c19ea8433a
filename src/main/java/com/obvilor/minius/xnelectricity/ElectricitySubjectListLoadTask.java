/*
 * Runnable that asks the subject list fragment to request its current page each time it runs.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectListLoadTask implements Runnable {
    final ElectricitySubjectListFragment fragment;

    ElectricitySubjectListLoadTask(ElectricitySubjectListFragment fmt) {
        fragment = fmt;
    }

    @Override
    public void run() {
        fragment.requestSubjectList();
    }
}
