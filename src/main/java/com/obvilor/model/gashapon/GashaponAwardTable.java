/*
 * Records each award an egg can give, for the afinal SQLite mapper, keyed by key. The constructor
 * fills every column, and afterwards only number and date can change through setters.
 */
package com.obvilor.model.gashapon;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One award of one egg per row, keyed by egg and award id (GashaponFileManager.getAwardKey); awardKey is the award's own resource key.
 */
@Table(name = "GASHAPON_AWARD_TABLE")
public class GashaponAwardTable {
	@Id(column = "key")
	private String key;
	/**
	 * eggId and awardId are kept as columns next to key. key is not recomputed from them, so they
	 * must be passed consistently to the constructor.
	 */
	private String eggId;
	private String awardId;
	private String name;
	private String rareness;
	private String type;
	/**
	 * awardKey is distinct from key: key names this egg-award row, and awardKey names the award's
	 * own resource. Nothing here stops the same awardKey from appearing under several eggs.
	 */
	private String awardKey;
	private String source;
	private String host;
	/**
	 * setNumber replaces the count. To add one to 3 owned, pass 4.
	 */
	private int number;
	private String date;

	public GashaponAwardTable() {
	}

	public GashaponAwardTable(String key, String eggId, String awardId, String name, String rareness, String type, String awardKey, String source, String host, int number, String date) {
		this.key = key;
		this.eggId = eggId;
		this.awardId = awardId;
		this.name = name;
		this.rareness = rareness;
		this.type = type;
		this.awardKey = awardKey;
		this.source = source;
		this.host = host;
		this.number = number;
		this.date = date;
	}

	public String getKey() {
		return key;
	}

	public String getEggId() {
		return eggId;
	}

	public String getAwardId() {
		return awardId;
	}

	public String getName() {
		return name;
	}

	public String getRareness() {
		return rareness;
	}

	public String getType() {
		return type;
	}

	public String getAwardKey() {
		return awardKey;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
