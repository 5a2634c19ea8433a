/*
 * Completes a decoration transaction started by MenuService.modifyDecoration. handleMsg reads
 * operCode from the reply body into mResult and marks the transaction SUCCESS, while cancel marks
 * it FAIL. Both paths respond through PresenterDispatcher with the original transaction JSON.
 */
package com.obvilor.service.menu;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyDecorationCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyDecoration decorationRequest;
    final JSONObject request;

    ModifyDecorationCallback(MenuService menuService, MenuService.ModifyDecoration modifyDecoration, JSONObject transRequest) {
        service = menuService;
        decorationRequest = modifyDecoration;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // mResult is true only for operCode "modifyDecorationSucc". TextUtils.equals would
            // also accept null on either side.
            decorationRequest.mResult = TextUtils.equals("modifyDecorationSucc", jbody.getString("operCode"));
            // SUCCESS records that a reply came back; whether the change took effect is in
            // mResult.
            decorationRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that cannot be parsed still gets a response, with mStatus unchanged, before
            // the assert.
            PresenterDispatcher.getInstance().respondTransaction(request);
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {
        decorationRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
