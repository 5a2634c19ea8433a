/*
 * Runnable that MapService queues, so that handleUploadPosition runs with the original event
 * whenever HttpManager executes it.
 */
package com.obvilor.service.map;

import org.json.JSONObject;

class PositionTask implements Runnable {
    final MapService service;
    final JSONObject object;

    PositionTask(MapService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleUploadPosition(object);
    }
}
