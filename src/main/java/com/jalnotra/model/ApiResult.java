package com.jalnotra.model;

import java.io.Serializable;

/**
 * Keeps only data; getData returns null until setData is called.
 */
public final class ApiResult implements Serializable {

	private String data = null;

	/**
	 *
	 * @param data the data to set
	 */
	public void setData(final String data) {
		this.data = data;
	}

	public void setMessage(final String message) {

	}

	public void setStatus(final int status) {

	}

	public void setResult(final int result) {

	}

	/**
	 *
	 * @return the data
	 */
	public String getData() {
		return this.data;
	}
}
