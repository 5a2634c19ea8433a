/*
 * Callback for a cocos message whose success and failure branches both hide the map loading
 * layout, so it closes either way.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;

/**
 * 控制地图加载的回调
 */
final class MapLoadingCallback implements A2CMsgCallback{
    @Override
    public void succ() {
        MapLoadingLayoutManager.getInstance().hide();
    }

    @Override
    public void fail() {
        MapLoadingLayoutManager.getInstance().hide();
    }
}
