/*
 * Describes one pet food or item offered for sale, for the afinal SQLite mapper, keyed by key. The
 * fifteen-argument constructor fills a full row. The setters then let a loaded row take new
 * catalogue values, such as price or sale state, before it is saved again. Unlike PetMallTable, it
 * has no number, date or isOwn columns; owned counts for these goods live in PetGroceryOwnedTable.
 */
package com.obvilor.model.petmall;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One pet food or item for sale per row, keyed by species, type and id (PetMallFileManager.getPetCloakKey).
 */
@Table(name = "PET_GROCERY")
public class PetGroceryTable {
	/**
	 * key has no setter, so setSpecies changes species without changing the key built from it, and
	 * the two can drift apart.
	 */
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
	private String host;
	/**
	 * speciesConfig is read through getSpeciesConfig but has no setter here, unlike in
	 * PetMallTable. It is set only by the constructor or the mapper.
	 */
	private String speciesConfig;
	private int version;

	public PetGroceryTable() {
	}

	/**
	 * Argument order matches field order. Name, description, source, host and speciesConfig are
	 * all Strings in a row, so a swap among them still compiles.
	 */
	public PetGroceryTable(String key, String species, String type, String id, int price, String priceType, boolean isOnSale, String saleState, int priority, String name, String description, String source, String host, String speciesConfig, int version) {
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

	/**
	 * Only species changes here; key keeps whatever species it was built with.
	 */
	public void setSpecies(String species) {
		this.species = species;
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
}
