/*
 * Only afterTextChanged does anything. It runs after every change, including a setText from code,
 * so emptying the box from code hides the button too.
 */
package com.obvilor.minius.menu.neighbor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text.
 */
class SearchTextWatcher implements TextWatcher {

    final MenuNeighborAddNeighborFragment fragment;

    SearchTextWatcher(MenuNeighborAddNeighborFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE, not INVISIBLE, so the hidden button gives up its space in the layout.
        this.fragment.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
