/*
 * Describes one furniture item for the afinal SQLite mapper, which stores it in the FURNITURE
 * table keyed by key. Everything except date and number is set once, through the nineteen-argument
 * constructor or by the mapper. Catalogue fields therefore change only by building a new object,
 * while the owned count and its date can be updated in place.
 */
package com.obvilor.model.furniture;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One furniture item per row, keyed by id and type (FurnitureFileManager.getFurnitureKey); isOwn marks a built-in item, number the items owned.
 */
@Table(name = "FURNITURE")
public class FurnitureTable {
	@Id(column = "key")
	private String key;
	private String type;
	private String id;
	private int price;
	private String priceType;
	private boolean isOnSale;
	private String saleState;
	private String name;
	private int priority;
	private int star;
	private String description;
	private String source;
	private String host;
	private int version;
	/**
	 * setNumber replaces the count. A caller adding 1 to 4 owned must pass 5.
	 */
	private int number;
	private boolean recommended;
	private int recommendPriority;
	/**
	 * A plain string written alongside number; its format is whatever the caller passes to
	 * setDate.
	 */
	private String date;
	private boolean isOwn;

	public FurnitureTable() {
	}

	/**
	 * Parameters follow field order. Here name comes before priority and star, while EstateTable
	 * puts priority before name, so reusing an argument list from one constructor for the other
	 * places values in the wrong fields.
	 */
	public FurnitureTable(String key, String type, String id, int price, String priceType, boolean isOnSale, String saleState, String name, int priority, int star, String description, String source, String host, int version, int number, boolean recommended, int recommendPriority, String date, boolean isOwn) {
		this.key = key;
		this.type = type;
		this.id = id;
		this.price = price;
		this.priceType = priceType;
		this.isOnSale = isOnSale;
		this.saleState = saleState;
		this.name = name;
		this.priority = priority;
		this.star = star;
		this.description = description;
		this.source = source;
		this.host = host;
		this.version = version;
		this.number = number;
		this.recommended = recommended;
		this.recommendPriority = recommendPriority;
		this.date = date;
		this.isOwn = isOwn;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceType() {
		return priceType;
	}

	public String getSaleState() {
		return saleState;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public int getStar() {
		return star;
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

	public int getNumber() {
		return number;
	}

	public int getRecommendPriority() {
		return recommendPriority;
	}

	public String getDate() {
		return date;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
