/*
 * Wraps one check-code event queued by RegisterService so that running the task calls
 * handleGetCheckCode with it.
 */
package com.obvilor.service.register;

import org.json.JSONObject;

class GetCheckCodeTask implements Runnable {
    final RegisterService service;
    final JSONObject object;

    GetCheckCodeTask(RegisterService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleGetCheckCode(object);
    }
}
