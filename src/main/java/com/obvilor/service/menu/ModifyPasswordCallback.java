/*
 * Completes a password-change transaction started by MenuService.modifyPassword. handleMsg sets
 * mModifySuccess from the reply's operCode and marks the transaction SUCCESS, while cancel marks
 * it FAIL. Each path responds through PresenterDispatcher with the original transaction JSON.
 */
package com.obvilor.service.menu;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyPassword passwordRequest;
    final JSONObject request;

    ModifyPasswordCallback(MenuService menuService, MenuService.ModifyPassword modifyPassword, JSONObject transRequest) {
        service = menuService;
        passwordRequest = modifyPassword;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // mModifySuccess is true only for operCode "modifyPassSucc"; status becomes SUCCESS
            // either way.
            passwordRequest.mModifySuccess = jbody.getString("operCode").equals("modifyPassSucc");
            passwordRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {
        // cancel is the only path in this class that sets FAIL before responding.
        passwordRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
