/*
 * Click listener whose onClick does nothing. It keeps the keyboard layout reference but never
 * reads it.
 */
package com.obvilor.minius.community;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final KeyBoardLinearLayout keyBoardLayout;

    NoOpClickListener(KeyBoardLinearLayout keyBoardLayout) {
        this.keyBoardLayout = keyBoardLayout;
    }

    @Override
    public void onClick(View view) {
    }
}
