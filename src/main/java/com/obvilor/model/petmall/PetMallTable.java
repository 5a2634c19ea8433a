/*
 * Describes one pet outfit for the afinal SQLite mapper, stored in PET_MALL under key. It combines
 * catalogue columns, matching PetGroceryTable field for field, with the ownership columns number,
 * date and isOwn. Every field except host has a setter, so a loaded row can take new catalogue
 * data and new ownership values in place. key is not recomputed when species, type or id change,
 * so callers that change those must also call setKey.
 */
package com.obvilor.model.petmall;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One pet outfit per row, keyed by species, type and id (PetMallFileManager.getPetCloakKey); isOwn marks a built-in outfit, number the outfits owned.
 */
@Table(name = "PET_MALL")
public class PetMallTable {
	@Id(column = "key")
	private String key;
	private String species;
	private String type;
	private String id;
	private int price;
	private String priceType;
	private boolean isOnSale;
	private String saleState;
	private int priority;
	private String name;
	private String description;
	private String source;
	/**
	 * host has a getter but no setter; only the constructor or the mapper sets it.
	 */
	private String host;
	private String speciesConfig;
	private int version;
	/**
	 * setNumber overwrites the count. Buying one more with 2 owned means setNumber(3).
	 */
	private int number;
	private String date;
	/**
	 * isOwn and number are separate columns, and nothing here ties one to the other.
	 */
	private boolean isOwn;

	public PetMallTable() {
	}

	/**
	 * Eighteen arguments in field order. The first fifteen line up with PetGroceryTable's
	 * constructor, followed by number, date and isOwn.
	 */
	public PetMallTable(String key, String species, String type, String id, int price, String priceType, boolean isOnSale, String saleState, int priority, String name, String description, String source, String host, String speciesConfig, int version, int number, String date, boolean isOwn) {
		this.key = key;
		this.species = species;
		this.type = type;
		this.id = id;
		this.price = price;
		this.priceType = priceType;
		this.isOnSale = isOnSale;
		this.saleState = saleState;
		this.priority = priority;
		this.name = name;
		this.description = description;
		this.source = source;
		this.host = host;
		this.speciesConfig = speciesConfig;
		this.version = version;
		this.number = number;
		this.date = date;
		this.isOwn = isOwn;
	}

	public String getKey() {
		return key;
	}

	public String getSpecies() {
		return species;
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

	public int getPriority() {
		return priority;
	}

	public String getName() {
		return name;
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

	public String getSpeciesConfig() {
		return speciesConfig;
	}

	public int getNumber() {
		return number;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Changing key makes the object refer to another primary key. Pair it with setSpecies, setType
	 * and setId so the key still matches them.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public void setSpecies(String species) {
		this.species = species;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public void setIsOnSale(boolean isOnSale) {
		this.isOnSale = isOnSale;
	}

	public void setSaleState(String saleState) {
		this.saleState = saleState;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSpeciesConfig(String speciesConfig) {
		this.speciesConfig = speciesConfig;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIsOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}
}
