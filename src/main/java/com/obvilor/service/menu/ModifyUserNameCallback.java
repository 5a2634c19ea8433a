/*
 * Completes a nickname-change transaction started by MenuService.modifyUserName. handleMsg sets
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

class ModifyUserNameCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyUserName userNameRequest;
    final JSONObject request;

    ModifyUserNameCallback(MenuService menuService, MenuService.ModifyUserName modifyUserName, JSONObject transRequest) {
        service = menuService;
        userNameRequest = modifyUserName;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // mModifySuccess is true only for operCode "modifyNameSucc"; status becomes SUCCESS
            // either way.
            userNameRequest.mModifySuccess = jbody.getString("operCode").equals("modifyNameSucc");
            userNameRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {
        // cancel is the only path in this class that sets FAIL before responding.
        userNameRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
