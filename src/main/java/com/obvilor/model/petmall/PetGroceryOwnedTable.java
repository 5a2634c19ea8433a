/*
 * Keeps how many of one pet food or item the user owns, for the afinal SQLite mapper, keyed by
 * key.
 */
package com.obvilor.model.petmall;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The owned count of one pet food or item per row, keyed by species and type.
 */
@Table(name = "PET_GROCERY_OWNED")
public class PetGroceryOwnedTable {
	/**
	 * key has no setter, so it is fixed once the object is built.
	 */
	@Id(column = "key")
	private String key;
	private String species;
	private String type;
	/**
	 * setNum replaces the count. With 3 owned, using one means passing 2.
	 */
	private int num;
	private String date;

	public PetGroceryOwnedTable() {
	}

	public PetGroceryOwnedTable(String key, String species, String type, int num, String date) {
		this.key = key;
		this.species = species;
		this.type = type;
		this.num = num;
		this.date = date;
	}

	public String getKey() {
		return key;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
