/*
 * Persists payment orders through the afinal SQLite mapper, which fills the CurrencyTable row from
 * these fields with orderId as the primary key. After construction, only status and checkTimes can
 * change.
 */
package com.obvilor.model.currency;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One payment order per row, keyed by its order id; status and checkTimes follow the order's check with the server.
 */
@Table(name = "CurrencyTable")
public class CurrencyTable {
	/**
	 * orderId must be unique per order, because the row is keyed on it.
	 */
	@Id(column = "orderId")
	private String orderId;
	private String iap;
	private int payType;
	private int status;
	private int checkTimes;

	/**
	 * The mapper uses this no-arg constructor to create the object and then fills its fields when
	 * it reads a row back.
	 */
	public CurrencyTable() {
	}

	public CurrencyTable(String orderId, String iap, int payType, int status, int checkTimes) {
		this.orderId = orderId;
		this.iap = iap;
		this.payType = payType;
		this.status = status;
		this.checkTimes = checkTimes;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getIap() {
		return iap;
	}

	public int getCheckTimes() {
		return checkTimes;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCheckTimes(int checkTimes) {
		this.checkTimes = checkTimes;
	}
}
