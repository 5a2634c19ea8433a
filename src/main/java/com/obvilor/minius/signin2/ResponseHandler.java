/*
 * Receives replies routed by the presenter dispatcher, takes the event out of the message's JSON
 * payload and hands it to the manager by type: sign-in info, sign-in result or remind push.
 */
package com.obvilor.minius.signin2;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.service.signin.SignInService;

import org.json.JSONObject;

class ResponseHandler extends Handler {
    final RegisterHandlerTask task;

    ResponseHandler(RegisterHandlerTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A payload that is not a JSONObject, or one without this key, throws into the catch;
            // event types not matched below are ignored.
            JSONObject jsonObject = (JSONObject) msg.obj;
            BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
            if (event instanceof SignInService.GetSignInfo) {
                task.manager.onSignInInfo((SignInService.GetSignInfo) event);
            } else if (event instanceof SignInService.SignIn) {
                task.manager.handleSignInResult((SignInService.SignIn) event);
            } else if (event instanceof NotifyService.NotifyServicePush) {
                task.manager.handleRemindResult((NotifyService.NotifyServicePush) event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }
}
