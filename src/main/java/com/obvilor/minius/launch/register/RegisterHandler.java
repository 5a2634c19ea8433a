/*
 * Passes every message to a HandleRegisterMessage listener. Any exception from the listener is
 * caught, printed and asserted, so it does not escape handleMessage.
 */
package com.obvilor.minius.launch.register;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;

public class RegisterHandler extends Handler {
    private HandleRegisterMessage listener;

    public RegisterHandler(HandleRegisterMessage handleRegisterMessage) {
        listener = handleRegisterMessage;
    }

    public interface HandleRegisterMessage {
        void handleRegisterRespond(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            listener.handleRegisterRespond(msg);
        } catch (Exception e) {
        	e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
