/*
 * Timer task that runs ShopService.handleGetAccountInfo on the Timer's thread, using the
 * transaction JSON it was built with.
 */
package com.obvilor.service.shop;

import java.util.TimerTask;

import org.json.JSONObject;

class GetAccountInfoTask extends TimerTask {
    final ShopService service;
    final JSONObject object;

    GetAccountInfoTask(ShopService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleGetAccountInfo(object);
    }
}
