/*
 * Runnable that sets the detail title and navigation bar on the activity, hides the bar, then
 * restores its alpha from the fragment's last scroll position.
 */
package com.obvilor.minius.xnelectricity;

class ElectricitySubjectDetailTitleTask implements Runnable {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailTitleTask(ElectricitySubjectDetailFragment fragment) {
        this.fragment  = fragment;
    }
    @Override
    public void run() {
        ((ElectricityActivity)fragment.getActivity()).refreshTitle((byte)5, "攻略详情");
        ((ElectricityActivity)fragment.getActivity()).initDetailNavigationBar();
        ((ElectricityActivity)fragment.getActivity()).hideNavigationBar();
        // Same mapping as the scroll alpha task: e.g. scrollY 50 with headerOffset 100 gives 127;
        // while headerOffset is 0 and scrollY is 0 the bar stays hidden.
        if (fragment.scrollY >= 0 && fragment.scrollY < fragment.headerOffset) {
            int alpha = (int)((float)fragment.scrollY / fragment.headerOffset * 255);
            ((ElectricityActivity) fragment.getActivity()).showNavigationBar(alpha);
        } else if (fragment.scrollY > 0) {
            ((ElectricityActivity) fragment.getActivity()).showNavigationBar(255);
        }
    }
}
