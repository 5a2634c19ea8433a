/*
 * Runnable that MapService queues, so that handleUploadDistance runs with the original event
 * whenever HttpManager executes it.
 */
package com.obvilor.service.map;

import org.json.JSONObject;

class DistanceTask implements Runnable {
    final MapService service;
    final JSONObject object;

    DistanceTask(MapService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleUploadDistance(object);
    }
}
