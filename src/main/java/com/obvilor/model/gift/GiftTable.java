/*
 * Stores one gift for the afinal SQLite mapper, keyed by its date text. A gift is built either all
 * at once through the eight-argument constructor or field by field after the no-arg constructor.
 * Every field has a setter, so a received gift can be marked with setIsReceived(true) and saved
 * again.
 */
package com.obvilor.model.gift;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One gift per row, keyed by its date; goods is JSON text.
 */
@Table(name = "GIFT")
public class GiftTable {
	/**
	 * Because date is the primary key, two gifts with the same date string share one key, so the
	 * date text has to be unique per gift.
	 */
	@Id(column = "date")
	private String date;
	private String type;
	private String giver;
	private String receiver;
	private String module;
	/**
	 * Raw JSON text: callers pass serialized text to setGoods and parse what getGoods returns.
	 */
	private String goods;
	private String message;
	/**
	 * Read through isReceived rather than a get method.
	 */
	private boolean isReceived;

	public GiftTable() {
	}

	public GiftTable(String date, String type, String giver, String receiver, String module, String goods, String message, boolean isReceived) {
		this.date = date;
		this.type = type;
		this.giver = giver;
		this.receiver = receiver;
		this.module = module;
		this.goods = goods;
		this.message = message;
		this.isReceived = isReceived;
	}

	public String getDate() {
		return date;
	}

	public String getGiver() {
		return giver;
	}

	public String getGoods() {
		return goods;
	}

	public String getMessage() {
		return message;
	}

	public String getModule() {
		return module;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGiver(String giver) {
		this.giver = giver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIsReceived(boolean isReceived) {
		this.isReceived = isReceived;
	}
}
