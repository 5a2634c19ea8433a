/*
 * Timer task that runs LoginService.handleLogin for one login event on the Timer's background
 * thread; processUsrTransaction schedules it with no delay.
 */
package com.obvilor.service.login;

import java.util.TimerTask;

import org.json.JSONObject;

class LoginTask extends TimerTask{
    final LoginService service;
    final JSONObject transactionObject;

    LoginTask(final LoginService service, JSONObject transactionObject) {
        this.service = service;
        this.transactionObject = transactionObject;
    }

    @Override
    public void run() {
        service.handleLogin(transactionObject);
    }
}
