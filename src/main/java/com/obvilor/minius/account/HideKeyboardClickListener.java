/*
 * Click handler that hides the soft keyboard for the given layout and then calls remove() on the
 * fragment; the keyboard is hidden first, using the fragment's activity, before remove() runs.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

/**
 * Hides the soft keyboard and removes the fragment when clicked.
 */

class HideKeyboardClickListener implements View.OnClickListener {
    final ModifyBBSUserNameFragment fragment;
    final LinearLayout layout;

    HideKeyboardClickListener(final ModifyBBSUserNameFragment fragment, final LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);

        fragment.remove();
    }
}
