/*
 * Wraps one email-availability event queued by RegisterService so that running the task calls
 * handleEmailCanRegister with it.
 */
package com.obvilor.service.register;

import org.json.JSONObject;

class EmailCanRegTask implements Runnable {
    final RegisterService service;
    final JSONObject object;

    EmailCanRegTask(RegisterService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleEmailCanRegister(object);
    }
}
