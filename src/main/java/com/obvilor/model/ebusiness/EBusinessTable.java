/*
 * Stores one shop item for the afinal SQLite mapper, keyed by itemId. The five-argument
 * constructor builds a row and the getters read it; there are no setters.
 */
package com.obvilor.model.ebusiness;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One shop item per row, keyed by its item id.
 */
@Table(name = "E_BUSINESS")
public class EBusinessTable {
	@Id(column = "itemId")
	private String itemId;
	private String name;
	/**
	 * price is a float here, unlike the int prices of the other catalogue tables.
	 */
	private float price;
	private int sales;
	private String iconUrl;

	public EBusinessTable() {
	}

	public EBusinessTable(String itemId, String name, float price, int sales, String iconUrl) {
		this.itemId = itemId;
		this.name = name;
		this.price = price;
		this.sales = sales;
		this.iconUrl = iconUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public int getSales() {
		return sales;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
