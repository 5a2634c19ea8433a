/*
 * Wraps an UpdateSource request in a Runnable so that GashaponService.onUpdateSource runs on the
 * XnThreadWithLooper thread rather than on the caller's thread.
 */
package com.obvilor.service.gashapon;

import org.json.JSONObject;

class UpdateSourceRunnable implements Runnable {

    final JSONObject object;
    final GashaponService service;

    UpdateSourceRunnable(GashaponService pService, JSONObject pObject) {
        service = pService;
        object = pObject;
    }

    @Override
    public void run() {
        service.onUpdateSource(object);
    }
}
