/*
 * Confirm callback for the pet dialog: it dismisses the dialog it was built with, then calls
 * UserGuide.backFromPetHouse, in that order.
 */
package com.obvilor.minius.cocos2dx.userguide;

import com.obvilor.minius.petadopt.PetAdoptSuccDialog;

/**
 * 关闭宠物领取成功的弹框
 */
final class DismissPetDialogRunnable implements Runnable {
    final PetAdoptSuccDialog dialog;

    DismissPetDialogRunnable(PetAdoptSuccDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        UserGuide.backFromPetHouse();
    }
}
