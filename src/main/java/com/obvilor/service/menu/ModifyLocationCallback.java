/*
 * Completes a scene-change transaction started by MenuService.modifyLocation. handleMsg sets
 * mResult from the reply's operCode and marks the transaction SUCCESS, while cancel marks it FAIL.
 * Each path responds through PresenterDispatcher with the original transaction JSON.
 */
package com.obvilor.service.menu;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyLocationCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyLocation locationRequest;
    final JSONObject request;

    ModifyLocationCallback(MenuService menuService, MenuService.ModifyLocation modifyLocation, JSONObject transRequest) {
        service = menuService;
        locationRequest = modifyLocation;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // Example: operCode "modifyLocationSucc" gives true; any other code gives false, but
            // the status below is still SUCCESS.
            locationRequest.mResult = jbody.getString("operCode").equals("modifyLocationSucc");
            locationRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {
        // cancel is the only path in this class that sets FAIL before responding.
        locationRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
