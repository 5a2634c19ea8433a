/*
 * A Runnable whose run does nothing; it only stores the HttpManager it receives.
 */
package com.obvilor.network;

class HttpManagerNoopTask1 implements Runnable{

	public void run()
	{
	}

	HttpManagerNoopTask1(HttpManager manager)
	{
		super();
		this.manager = manager;
	}

	final HttpManager manager;
}
