/*
 * Handles the server's reply to a queued login message, and every path answers the original
 * transaction through PresenterDispatcher. An unreadable reply or a cancel marks the login FAIL. A
 * readable refusal keeps status SUCCESS with mResult false. An accepted login fills the user info,
 * reports success and starts the heartbeat.
 */
package com.obvilor.service.login;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class LoginResponseCallback implements TcpCallback {
    final LoginService service;
    final LoginTypes.LoginRequest request;
    final LoginService.Login login;
    final JSONObject transactionObject;

    LoginResponseCallback(final LoginService service, LoginTypes.LoginRequest request, LoginService.Login login, JSONObject transactionObject) {
        this.service = service;
        this.request = request;
        this.login = login;
        this.transactionObject = transactionObject;
    }

    @Override
    public void handleMsg(JSONObject msg) {
        boolean result = LoginMessages.parseLoginResponse(request,msg);
        if (!result) {
            service.respondLoginFailure(login,transactionObject);
        } else {
            // A refusal is a completed exchange, so status is SUCCESS and only mResult carries the
            // rejection.
            if (!request.mResult) {
                login.mResult = false;
                login.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transactionObject);
            } else {
                // parseLoginResponse fetched all three info objects with getJSONObject, so
                // parseLoginResult's null check passes here.
                service.parseLoginResult(request,login);
                login.mResult = true;
                login.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transactionObject);
                // The heartbeat starts only after the presenter has been answered.
                if(true == login.mResult){
                    HeartManager.getInstance().startHeart();
                }
            }
        }
    }

    @Override
    public void cancel() {
        service.respondLoginFailure(login,transactionObject);
    }
}
