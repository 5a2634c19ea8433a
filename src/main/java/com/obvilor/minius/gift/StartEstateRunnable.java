/*
 * Launches the MODULE_estate screen through MiniusCocos2dxActivity.startCocosActivity, then passes
 * 0 for both animations to overridePendingTransition so the switch is not animated.
 */
package com.obvilor.minius.gift;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

class StartEstateRunnable implements Runnable{
    final GiftActivity activity;

    StartEstateRunnable(GiftActivity activity){
        this.activity = activity;
    }

    public void run() {
        MiniusCocos2dxActivity.startCocosActivity(activity, CommonProtocol.ModuleEnum.MODULE_estate);
        activity.overridePendingTransition(0, 0);
    }
}
