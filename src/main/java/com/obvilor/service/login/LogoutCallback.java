/*
 * Callback queued with the logout message. Both methods are empty, so the reply and any cancel are
 * ignored; handleLogout sets the outcome itself.
 */
package com.obvilor.service.login;

import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

class LogoutCallback implements TcpCallback {
    final LoginService service;

    LogoutCallback(final LoginService service) {
        this.service = service;
    }

    @Override
    public void handleMsg(JSONObject msg) {

    }

    @Override
    public void cancel() {
    }
}
