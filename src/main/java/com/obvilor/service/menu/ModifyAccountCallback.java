/*
 * Completes a modify-account transaction when the server replies or the send is cancelled.
 * handleMsg parses the reply's "body" string as JSON and sets mResult from operCode. On failure it
 * also maps the server's reason code to a message. cancel marks the transaction FAIL. Every path
 * responds through PresenterDispatcher with the original transaction JSON, whose
 * "BaseEvent.OBJECT" is the ModifyAccount updated here.
 */
package com.obvilor.service.menu;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyAccountCallback implements TcpCallback {
    final MenuService service;
    final MenuService.ModifyAccount accountRequest;
    final JSONObject request;

    ModifyAccountCallback(MenuService menuService, MenuService.ModifyAccount modifyAccount, JSONObject transRequest) {
        service = menuService;
        accountRequest = modifyAccount;
        request = transRequest;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        try {
            JSONObject jbody = new JSONObject(msg.getString("body"));
            // Example: operCode "modifyAccountSucc" gives true and leaves mResult_reason
            // untouched; any other value gives false.
            accountRequest.mResult = jbody.getString("operCode").equals("modifyAccountSucc");
            if (!accountRequest.mResult) {
                String reason = jbody.getString("reason");

                if (reason.equals("accountExisted")) {
                    accountRequest.mResult_reason = "帐号已存在";
                } else if (reason.equals("invalidCheckCode")) {
                    accountRequest.mResult_reason = "验证码无效";
                } else if (reason.equals("invalidPassword")) {
                    accountRequest.mResult_reason = "密码错误";
                } else {
                    // Any reason code other than the three listed gets this generic message.
                    accountRequest.mResult_reason = "未知错误";
                }
            }

            // SUCCESS means a reply arrived, even when mResult is false; only cancel sets FAIL.
            accountRequest.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception paths respond with mStatus unchanged and mResult possibly already set.
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (Exception e) {
            PresenterDispatcher.getInstance().respondTransaction(request);
        }
    }

    @Override
    public void cancel() {
        accountRequest.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(request);
    }
}
