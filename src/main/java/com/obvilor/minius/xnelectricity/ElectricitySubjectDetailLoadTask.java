/*
 * Runnable that requests the subject detail for the id at the static currentIndex of the static
 * subjectIds list; currentIndex must lie within that list.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectDetailLoadTask implements Runnable {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailLoadTask(ElectricitySubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestDetail(ElectricitySubjectDetailFragment.subjectIds.get(
                ElectricitySubjectDetailFragment.currentIndex));
    }
}
