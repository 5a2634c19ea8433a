/*
 * Handler for the menu screen that passes each message's object to the activity's name-change
 * method, whatever the message's what code.
 */
package com.obvilor.minius.community.square;

import android.os.Handler;
import android.os.Message;

class BBSMenuHandler extends Handler {
    final BBSMenuActivity mActivity;

    BBSMenuHandler(BBSMenuActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        mActivity.doModifyBBSName(msg.obj);
    }
}
