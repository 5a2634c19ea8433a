/*
 * Shows the soft keyboard for the dialog returned by CommunityNameModifier.getEditDialog whenever
 * it is run.
 */
package com.obvilor.minius.community.topic;

import com.obvilor.minius.community.CommunityNameModifier;

class ShowSoftKeyboardRunnable implements Runnable {

    final CommunityTopicActivity activity;

    ShowSoftKeyboardRunnable(CommunityTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CommunityNameModifier.getEditDialog().showSoftKeyBoard();
    }
}
