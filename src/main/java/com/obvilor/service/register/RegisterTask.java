/*
 * Wraps one registration event queued by RegisterService so that running the task calls
 * handleRegister with it.
 */
package com.obvilor.service.register;

import org.json.JSONObject;

class RegisterTask implements Runnable {
    final RegisterService service;
    final JSONObject object;

    RegisterTask(RegisterService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleRegister(object);
    }
}
