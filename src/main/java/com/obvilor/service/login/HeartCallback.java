/*
 * Resets the heartbeat manager's missed-beat counter to zero when a reply to a queued beat
 * arrives; cancellation is ignored.
 */
package com.obvilor.service.login;

import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

class HeartCallback implements TcpCallback {
    final HeartManager manager;

    HeartCallback(HeartManager manager) {
            this.manager = manager;
        }

    @Override
    public void handleMsg(JSONObject msg) {
        manager.missedBeats = 0;
    }

    @Override
    public void cancel() {
    }
}
