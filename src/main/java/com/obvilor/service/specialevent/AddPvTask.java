/*
 * Runnable queued on HttpManager's worker that runs SpecialEventService.handleAddPv with the
 * stored transaction JSON when executed.
 */
package com.obvilor.service.specialevent;

import org.json.JSONObject;

class AddPvTask implements Runnable {
    final SpecialEventService service;
    final JSONObject object;

    AddPvTask(SpecialEventService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleAddPv(object);
    }
}
