/*
 * Resets the drawer adapter's new-message count to zero and hides the count badge on the forum
 * screen, so the two always change together.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

class ClearNewMsgRunnable implements Runnable {
    final ForumActivity activity;

    ClearNewMsgRunnable(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerAdapter.updateNewMsgNum(0);
        activity.msgNumTextView.setVisibility(View.INVISIBLE);
    }
}
