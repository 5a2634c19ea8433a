/*
 * TimerTask that hands the message given at construction to PetMallService.handleBuyItems when a
 * Timer fires it, on the timer's thread.
 */
package com.obvilor.service.petmall;

import java.util.TimerTask;

import org.json.JSONObject;

class PetMallRefreshTimerTask extends TimerTask {
    PetMallRefreshTimerTask(PetMallService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        service.handleBuyItems(object);
    }

    final PetMallService service;
    final JSONObject object;
}
