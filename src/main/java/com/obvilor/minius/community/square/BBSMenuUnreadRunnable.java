/*
 * Runnable that resets the menu drawer adapter's new-message count to zero when it runs.
 */
package com.obvilor.minius.community.square;

class BBSMenuUnreadRunnable implements Runnable{

    final BBSMenuActivity mActivity;
    BBSMenuUnreadRunnable(BBSMenuActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.drawerAdapter.updateNewMsgNum(0);
    }
}
