/*
 * Runs when the user accepts the resource-update dialog, starting the download with the name maps
 * and timestamp taken from the CheckUpdate response it was built with.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import com.obvilor.service.gashapon.GashaponService;

class UpdateConfirmTask implements Runnable
{
    final CocGashaponViewController controller;
    final GashaponService.CheckUpdate update;
    
    UpdateConfirmTask(CocGashaponViewController controller, GashaponService.CheckUpdate update)
    {
        this.controller = controller;
        this.update = update;
    }

    @Override
    public void run()
    {
        controller.requestUpdateSource(update.mRes_eggSourceNames, update.mRes_awardSourceNames, update.mRes_lastModifyTime);
    }
}
