/*
 * Receives the events of one encrypted HTTP request and writes the outcome onto the HttpConnection
 * passed in. It records progress as a percentage, a decrypted response body and a failure reason.
 * It also sets a state string that moves through "start" and "loading" and ends at "success" or
 * "failure". Both end handlers first call deleteTempFiles on the connection, so its temporary
 * files are released whatever the outcome.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import net.tsz.afinal.http.AjaxCallBack;

class EncryptedHttpCallback
        extends AjaxCallBack<Object> {

    public void onLoading(long total, long current) {
        // Percentage done, computed in float so the ratio isn't truncated to zero before scaling:
        // total 2000, current 500 gives 0.25 × 100 = 25.
        inner.downloadId = (int) ((float) current / (float) total * 100.0F);
        if (inner.progressCallback != null)
            inner.progressCallback.setProgress(inner.downloadId);
        inner.state = "loading";
    }

    @Override
    public void onStart() {
        inner.state = "start";
    }

    @Override
    public void onSuccess(Object object) {

        inner.deleteTempFiles();
        // A null body or one whose text is empty counts as a wrong server reply, not as an empty
        // success.
        if (object == null || object.toString().equals("")) {
            inner.state = "failure";
            inner.reason = "serverReturnWrongMsg";
        } else {
            try {
                // If decryption throws, the reply is treated as failure.
                inner.response = MyEncrypt.decrypt(MyEncrypt.name, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
                inner.state = "failure";
                inner.reason = "serverReturnWrongMsg";
                LogConfig.Assert(false);
                return;
            }

            LogConfig.i("HttpConnection: doRequest success===> " + inner.response);

            inner.state = "success";
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.deleteTempFiles();
        inner.reason = strMsg;
        LogConfig.i("HttpConnection: doRequest failure===> " + errorNo + " " + strMsg);

        inner.state = "failure";
    }

    EncryptedHttpCallback(HttpConnection connection) {
        super();
        this.inner = connection;
    }

    final HttpConnection inner;
}
