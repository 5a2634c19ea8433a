/*
 * Runs when the user declines the resource-update dialog: clears the gashapon check-updating flag
 * and hides the map loading layout.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;

class CancelUpdateTask implements Runnable
{
    final CocGashaponViewController controller;
    
    CancelUpdateTask(CocGashaponViewController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        CocGashaponViewController.gIsGashaponCheckUpdating = false;
        MapLoadingLayoutManager.getInstance().hide();
    }
}
