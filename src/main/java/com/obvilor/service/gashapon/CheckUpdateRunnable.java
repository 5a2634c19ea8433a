/*
 * Wraps a CheckUpdate request in a Runnable so that GashaponService.onCheckUpdate runs on the
 * XnThreadWithLooper thread rather than on the caller's thread.
 */
package com.obvilor.service.gashapon;

import org.json.JSONObject;

class CheckUpdateRunnable implements Runnable {

    final JSONObject object;
    final GashaponService service;

    CheckUpdateRunnable(GashaponService pService, JSONObject pObject) {
        service = pService;
        object = pObject;
    }

    @Override
    public void run() {
        service.onCheckUpdate(object);
    }
}
