/*
 * Runs once per heartbeat period: after three or more unanswered beats it disconnects from the
 * server, and it sends a beat only while connected.
 */
package com.obvilor.service.login;

import com.obvilor.network.TcpManager;

import java.util.TimerTask;

class HeartTask extends TimerTask{
    final HeartManager manager;

    HeartTask(HeartManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.missedBeats > 2) {
            TcpManager.getInstance().disconnectFromServer();
        }
        if (TcpManager.getInstance().isServerConnected()) {
            // send a heart
            manager.sendHeartbeat();
        }
    }
}
