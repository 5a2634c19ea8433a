/*
 * Wraps an HttpConnection so that its doRequest runs on whichever thread executes this Runnable.
 */
package com.obvilor.network;

class HttpConnectionRunnable
implements Runnable
{
    HttpConnectionRunnable(HttpConnection inner) {
        super();
        this.inner = inner;
    }

    public void run()
    {
        inner.doRequest();
    }

    final HttpConnection inner;
}
