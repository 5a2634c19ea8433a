/*
 * Callback for a Cocos message; on success it refreshes the living room frosted glass picture
 * using the Cocos activity held in GlobalApp, and on failure it does nothing.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;
import com.obvilor.utils.ScreenShootUtil;

final class FrostedGlassCallback implements A2CMsgCallback {
    @Override
    public void succ() {
        // 更新客厅蒙砂玻璃图片
        ScreenShootUtil.updateLivingRoomFrostedGlassPic(GlobalApp.gMiniusCocos2dxActivity);
    }

    @Override
    public void fail() {
    }
}
