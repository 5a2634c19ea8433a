/*
 * Shows the soft keyboard on the edit dialog currently held by CommunityNameModifier, the dialog
 * used to change the forum name.
 */
package com.obvilor.minius.community.forum;

import com.obvilor.minius.community.CommunityNameModifier;

class ShowKeyboardRunnable implements Runnable {
    final ForumActivity.ModifyBBSNameOnClickListener listener;

    ShowKeyboardRunnable(ForumActivity.ModifyBBSNameOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommunityNameModifier.getEditDialog().showSoftKeyBoard();
    }
}
