package com.obvilor.network;

/**
 * run does nothing; it only holds the manager.
 */
class HttpManagerNoopTask2
implements Runnable
{

    public void run()
    {
    }

    HttpManagerNoopTask2(HttpManager httpmanager)
    {
        super();
        manager = httpmanager;
    }

    final HttpManager manager;
}
