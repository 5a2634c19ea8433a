/*
 * Wraps one password-change event queued by RegisterService so that running the task calls
 * handleModifyPassword with it.
 */
package com.obvilor.service.register;

import org.json.JSONObject;

class ModifyPasswordTask implements Runnable {
    final RegisterService service;
    final JSONObject object;

    ModifyPasswordTask(RegisterService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleModifyPassword(object);
    }
}
