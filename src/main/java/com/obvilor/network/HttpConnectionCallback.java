/*
 * Receives the events of one plain, unencrypted HTTP request and writes them onto its
 * HttpConnection. The body's toString becomes response, the library's message becomes reason, and
 * state becomes "loading", "success" or "failure".
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import net.tsz.afinal.http.AjaxCallBack;

class HttpConnectionCallback
        extends AjaxCallBack<Object> {

    public void onLoading(long total, long current) {
        inner.downloadId = (int) (current / total);
        inner.state = "loading";
    }

    @Override
    public void onSuccess(Object object) {
        // An exception from toString is printed and swallowed, so state still becomes "success"
        // with response left as it was.
        try {
            inner.response = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogConfig.i("HttpConnection: doRequest get success");

        inner.state = "success";
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.reason = strMsg;
        LogConfig.i("HttpConnection: doRequest get failure===> " + errorNo + " " + strMsg);

        inner.state = "failure";
    }

    HttpConnectionCallback(HttpConnection inner) {
        super();
        this.inner = inner;
    }

    final HttpConnection inner;
}
