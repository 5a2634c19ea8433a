/*
 * Posts a pet-fight invite response of true to the default EventBus; it is the dialog's accept
 * action.
 */
package com.obvilor.minius.getuipush;

import com.obvilor.eventbus.cocos.BusPetFightInviteRespondEvent;

import de.greenrobot.event.EventBus;

final class PetFightAcceptRunnable implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new BusPetFightInviteRespondEvent(true));
    }
}
