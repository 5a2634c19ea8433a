/*
 * Describes one outfit for the afinal SQLite mapper, stored in SHOP_CLOAK_TABLE under key. The
 * seventeen-argument constructor fills only part of the row: onSale, own, priority, description
 * and host stay null or 0 until set. Unlike the other tables here, onSale and own are strings
 * rather than booleans.
 */
package com.obvilor.model.shopcloak;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One outfit per row, keyed by sex, type and name (ShopCloakFileManager.getShopCloakKey); onSale and own hold 'true' or 'false', number the outfits owned.
 */
@Table(name = "SHOP_CLOAK_TABLE")
public class ShopCloakTable {
	@Id(column = "key")
	private String key;
	private String sex;
	private String type;
	private String name;
	private int price;
	private String priceType;
	/**
	 * onSale is text, so compare it with "true" using equals, not by identity.
	 */
	private String onSale;
	private String saleState;
	private int priority;
	private String description;
	private String source;
	private String host;
	private int version;
	/**
	 * own has no setter and the constructor leaves it null, so it gets a value only when the
	 * mapper loads a stored row.
	 */
	private String own;
	/**
	 * setNumber replaces the owned count. With 1 owned, buying another means setNumber(2).
	 */
	private int number;
	/**
	 * offerSource is a column separate from source, each with its own getter and setter.
	 */
	private String offerSource;
	private String date;
	private String style;
	private String color;
	private String size;
	private String material;
	private int sortOrder;

	public ShopCloakTable() {
	}

	/**
	 * Parameter order does not follow field order: name comes before type, and sex and saleState
	 * come near the end. Check positions against this signature rather than the field list when
	 * calling it.
	 */
	public ShopCloakTable(String key, String name, String type, String style, int number, String color, String size, String material, int version, String source, String offerSource, String date, int price, String priceType, String sex, String saleState, int sortOrder) {
		this.key = key;
		this.name = name;
		this.type = type;
		this.style = style;
		this.number = number;
		this.color = color;
		this.size = size;
		this.material = material;
		this.version = version;
		this.source = source;
		this.offerSource = offerSource;
		this.date = date;
		this.price = price;
		this.priceType = priceType;
		this.sex = sex;
		this.saleState = saleState;
		this.sortOrder = sortOrder;
	}

	public String getKey() {
		return key;
	}

	public String getSex() {
		return sex;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceType() {
		return priceType;
	}

	public String getOnSale() {
		return onSale;
	}

	public String getSaleState() {
		return saleState;
	}

	public int getPriority() {
		return priority;
	}

	public String getDescription() {
		return description;
	}

	public String getSource() {
		return source;
	}

	public String getHost() {
		return host;
	}

	public int getVersion() {
		return version;
	}

	public String getOwn() {
		return own;
	}

	public int getNumber() {
		return number;
	}

	public String getOfferSource() {
		return offerSource;
	}

	public String getDate() {
		return date;
	}

	/**
	 * key is not rebuilt when sex, type or name change through their setters, so callers changing
	 * those must also set key.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public void setOnSale(String onSale) {
		this.onSale = onSale;
	}

	public void setSaleState(String saleState) {
		this.saleState = saleState;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOfferSource(String offerSource) {
		this.offerSource = offerSource;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
