/*
 * Runnable queued on HttpManager's worker that runs SpecialEventService.handleActivityConfig with
 * the stored transaction JSON when executed.
 */
package com.obvilor.service.specialevent;

import org.json.JSONObject;

class ActivityConfigTask implements Runnable {
    final SpecialEventService service;
    final JSONObject object;

    ActivityConfigTask(SpecialEventService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleActivityConfig(object);
    }
}
