/*
 * Click handler that hides the soft keyboard by passing the add-neighbor fragment's rootView and
 * its context to CommonUtils.hideSoftKeyboard. rootView must already be set when the click
 * happens.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class HideKeyboardClickListener implements View.OnClickListener {

    final MenuNeighborAddNeighborFragment fragment;

    HideKeyboardClickListener(MenuNeighborAddNeighborFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(this.fragment.rootView.getContext(), this.fragment.rootView);
    }
}
