/*
 * Handles the events of one encrypted request made through HttpConnectionStateless. A non-empty
 * body is decrypted with MyEncrypt into response, and state moves to "loading" and then to
 * "success" or "failure", with reason set on failure. It signals completion itself by calling the
 * connection's onFinish at the end of every success and failure path. It always does so after
 * state and reason are set, so onFinish sees the final values.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import net.tsz.afinal.http.AjaxCallBack;

class StatelessEncryptedHttpCallback
        extends AjaxCallBack<Object> {

    public void onLoading(long total, long current) {
        // Progress counts are not recorded here; only the state changes.
        inner.state = "loading";
    }

    @Override
    public void onSuccess(Object object) {

        // On an empty body onFinish is called with a failure state, like the other outcomes.
        if (object == null || object.toString().equals("")) {
            inner.state = "failure";
            inner.reason = "serverReturnWrongMsg";
            inner.onFinish();
        } else {
            try {
                // On a decrypt error failure is reported instead of success.
                inner.response = MyEncrypt.decrypt(MyEncrypt.name, object.toString());
                LogConfig.i("before http decode: " + inner.response);
            } catch (Exception e) {
                e.printStackTrace();
                inner.state = "failure";
                inner.reason = "serverReturnWrongMsg";
                inner.onFinish();
                return;
            }

            LogConfig.i("HttpConnectionStateless::doRequest post success===> " + inner.response);

            inner.state = "success";
            inner.onFinish();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.reason = strMsg;
        LogConfig.i("HttpConnectionStateless::doRequest post failure===> " + errorNo + " " + strMsg);
        inner.state = "failure";
        inner.onFinish();
    }

    StatelessEncryptedHttpCallback(HttpConnectionStateless statelessconnection) {
        super();
        inner = statelessconnection;
    }

    final HttpConnectionStateless inner;
}
