/*
 * Holds one message so that PetMallService.handleUpdateSource runs with it later, on whichever
 * thread executes this Runnable.
 */
package com.obvilor.service.petmall;

import org.json.JSONObject;

class PetMallOrderRunnable implements Runnable {
    PetMallOrderRunnable(PetMallService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        service.handleUpdateSource(object);
    }

    final PetMallService service;
    final JSONObject object;
}
