/*
 * Keeps count, host and timeout for a request as a serializable bean, each written by its setter
 * and read back unchanged by its getter, with no checks and no required call order.
 */
package com.jalnotra.model;

import java.io.Serializable;
import java.util.HashMap;

public final class RequestConfig implements Serializable {

	/**
	 * count is a boxed Integer starting at 0; setCount(null) stores null, and getCount then
	 * returns null, which fails if unboxed.
	 */
	private Integer count = 0;
	/**
	 * host stays null until setHost is called.
	 */
	private String host = null;
	/**
	 * timeout is a primitive int defaulting to 30, so getTimeout never returns null; setTimeout
	 * stores any int, zero or negative included.
	 */
	private int timeout = 30;

	/**
	 *
	 * @return the timeout
	 */
	public int getTimeout() {
		return this.timeout;
	}

	/**
	 *
	 * @return the count
	 */
	public Integer getCount() {
		return this.count;
	}

	/**
	 *
	 * @return the host
	 */
	public String getHost() {
		return this.host;
	}

	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

	public void setRetryDelay(final Integer retryDelay) {

	}

	public void setHost(final String host) {
		this.host = host;
	}

	public void setHeaders(final HashMap headers) {

	}

	public void setFilters(final String[] filters) {

	}

	public void setRetries(final int retries) {

	}

	public void setPort(final Integer port) {

	}

	public void setParams(final HashMap params) {

	}

	public void setPriority(final Integer priority) {

	}

	public void setUrl(final String url) {

	}

	public void setPath(final String path) {

	}

	public void setCount(final Integer count) {
		this.count = count;
	}

	public void setScheme(final String scheme) {

	}

	public void setProxy(final String proxy) {

	}

	public void setCharset(final String charset) {

	}

	public void setAppId(final String appId) {

	}
}
