/*
 * A Runnable with an empty run method that only keeps the HttpManager handed to its constructor.
 */
package com.obvilor.network;

class HttpManagerNoopTask2
implements Runnable
{

    public void run()
    {
    }

    HttpManagerNoopTask2(HttpManager manager)
    {
        super();
        this.manager = manager;
    }

    final HttpManager manager;
}
