/*
 * Runnable queued on HttpManager's worker that runs SpecialEventService.handleSpecialEventInfo
 * with the stored transaction JSON when executed.
 */
package com.obvilor.service.specialevent;

import org.json.JSONObject;

class SpecialEventInfoTask implements Runnable {
    final SpecialEventService service;
    final JSONObject object;

    SpecialEventInfoTask(SpecialEventService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleSpecialEventInfo(object);
    }
}
