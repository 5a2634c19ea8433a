/*
 * Runnable that hands the message given at construction to PetMallService.handleCheckUpdate on the
 * thread that executes it.
 */
package com.obvilor.service.petmall;

import org.json.JSONObject;

class PetMallRefreshRunnable implements Runnable {
    PetMallRefreshRunnable(PetMallService service, JSONObject msgObj) {
        this.service = service;
        this.object = msgObj;
    }

    @Override
    public void run() {
        service.handleCheckUpdate(object);
    }

    final PetMallService service;
    final JSONObject object;
}
