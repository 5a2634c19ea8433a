/*
 * Posts a pet-fight invite response of false to the default EventBus; it is the dialog's decline
 * action.
 */
package com.obvilor.minius.getuipush;

import com.obvilor.eventbus.cocos.BusPetFightInviteRespondEvent;

import de.greenrobot.event.EventBus;

final class PetFightDeclineRunnable implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new BusPetFightInviteRespondEvent(false));;
    }
}
