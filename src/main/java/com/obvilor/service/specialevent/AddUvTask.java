/*
 * Runnable queued on HttpManager's worker that runs SpecialEventService.handleAddUv with the
 * stored transaction JSON when executed.
 */
package com.obvilor.service.specialevent;

import org.json.JSONObject;

class AddUvTask implements Runnable {
    final SpecialEventService service;
    final JSONObject object;

    AddUvTask(SpecialEventService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleAddUv(object);
    }
}
