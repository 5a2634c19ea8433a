/*
 * Runs after a successful share: it builds a level-system reward request and sends it through the
 * service dispatcher, tagged with the manager handler's toString(), the same key form
 * PetAdoptActivity uses when registering its response handler.
 */
package com.obvilor.minius.person.sweetness.redbook;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.service.levelsystem.LevelSysService;

class RedBookShareSuccessListener implements SharePopupWindow.ShareSuccessListener{
    final RedBookSharePhotoClickListener shareClickListener;

    RedBookShareSuccessListener(RedBookSharePhotoClickListener sc) {
        shareClickListener = sc;
    }

    @Override
    public void onShareSuccess() {
        LevelSysService.GetReward transaction = new LevelSysService.GetReward();
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(shareClickListener.manager.handler.toString()));
    }
}
