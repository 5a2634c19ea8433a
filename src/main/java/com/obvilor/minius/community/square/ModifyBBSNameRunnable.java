/*
 * Runnable that shows the soft keyboard on the edit dialog returned by
 * CommunityNameModifier.getEditDialog when it runs. It is built with a name-edit click listener
 * from the menu screen.
 */
package com.obvilor.minius.community.square;

import com.obvilor.minius.community.CommunityNameModifier;

class ModifyBBSNameRunnable implements Runnable{

    final BBSMenuActivity.ModifyBBSNameOnClickListener mListener;

    ModifyBBSNameRunnable(BBSMenuActivity.ModifyBBSNameOnClickListener listener){
        this.mListener = listener;
    }

    @Override
    public void run() {
        CommunityNameModifier.getEditDialog().showSoftKeyBoard();
    }
}
