/*
 * Click handler for the go-to-top icon: it removes the icon, shows the navigation bar with value
 * 0, the low end of the 0–255 alpha range, and jumps the list to row 0.
 */
package com.obvilor.minius.xnelectricity;

import android.view.View;

class ElectricitySubjectDetailHideClickListener implements View.OnClickListener {
    final ElectricitySubjectDetailFragment fragment;

    ElectricitySubjectDetailHideClickListener(ElectricitySubjectDetailFragment fragment) {
        this.fragment  = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.gotoTopIv.setVisibility(View.GONE);
        ((ElectricityActivity)fragment.getActivity()).showNavigationBar(0);
        fragment.listView.setSelection(0);
    }
}
