/*
 * Runnable that runs the square screen's static initBBS setup for the given activity when it is
 * posted.
 */
package com.obvilor.minius.community.square;

class BBSSquareInitRunnable implements Runnable {
    final BBSSquareActivity mActivity;
    BBSSquareInitRunnable(BBSSquareActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        BBSSquareActivity.initBBS(mActivity);
    }
}
