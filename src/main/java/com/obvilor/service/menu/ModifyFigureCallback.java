/*
 * Completes a figure-change transaction started by MenuService.modifyFigure. handleMsg sets
 * mModifySuccess from the reply's operCode and marks the transaction SUCCESS, while cancel marks
 * it FAIL. Each path then responds through PresenterDispatcher with the original transaction JSON.
 */
package com.obvilor.service.menu;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyFigureCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyFigure figureRequest;
    final JSONObject request;

    ModifyFigureCallback(MenuService menuService, MenuService.ModifyFigure modifyFigure, JSONObject transRequest) {
        service = menuService;
        figureRequest = modifyFigure;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // mModifySuccess is true only when operCode equals "modifyFigureSucc".
            figureRequest.mModifySuccess = jbody.getString("operCode").equals("modifyFigureSucc");
            figureRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed is reported as a finished but unsuccessful change:
            // mModifySuccess false, status SUCCESS, and the response is sent before the assert.
            figureRequest.mModifySuccess = false;
            figureRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {
        // cancel is the only path in this class that sets FAIL.
        figureRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
