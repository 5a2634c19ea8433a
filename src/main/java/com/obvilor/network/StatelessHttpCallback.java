/*
 * Handles the events of one plain request made through HttpConnectionStateless. It stores the
 * body's toString as response, or the library's message as reason, and calls onFinish after the
 * final state is set.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import net.tsz.afinal.http.AjaxCallBack;

class StatelessHttpCallback
        extends AjaxCallBack<Object> {

    public void onLoading(long total, long current) {
        inner.state = "loading";
    }

    @Override
    public void onSuccess(Object object) {

        // An exception here is printed and ignored, so success is still reported with the previous
        // response.
        try {
            inner.response = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogConfig.i("HttpConnectionStateless::doRequest get success===> ");

        inner.state = "success";
        inner.onFinish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        inner.reason = strMsg;
        LogConfig.i("HttpConnectionStateless::doRequest get failure===> " + errorNo + " " + strMsg);

        inner.state = "failure";
        inner.onFinish();
    }

    StatelessHttpCallback(HttpConnectionStateless statelessconnection) {
        super();
        inner = statelessconnection;
    }

    final HttpConnectionStateless inner;
}
