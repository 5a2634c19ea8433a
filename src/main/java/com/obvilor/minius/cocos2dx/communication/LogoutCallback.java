/*
 * Logs the Cocos logout on success and ignores failure, so neither path triggers any further
 * action.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;

final class LogoutCallback implements A2CMsgCallback {

    @Override
    public void succ() {
        LogConfig.i("CocosLogout succ");
    }

    @Override
    public void fail() {
    }
}
