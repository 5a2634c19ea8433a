/*
 * TimerTask that passes the message given at construction to PetMallService.handleBuyPetGrocery
 * each time a Timer fires it.
 */
package com.obvilor.service.petmall;

import java.util.TimerTask;

import org.json.JSONObject;

class PetMallOrderTimerTask extends TimerTask {

    PetMallOrderTimerTask(PetMallService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        service.handleBuyPetGrocery(object);
    }

    final PetMallService service;
    final JSONObject object;
}
