/*
 * Stores one saved room layout for the afinal SQLite mapper. The constructor fills a row and the
 * getters read it; there are no setters.
 */
package com.obvilor.model.furniture;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One saved room layout per row, keyed by its date; furniture holds the layout as JSON text.
 */
@Table(name = "ARCHIVE")
public class ArchiveTable {
	/**
	 * The date text is the primary key, so two layouts saved with the same date string share one
	 * key.
	 */
	@Id(column = "date")
	private String date;
	private String location;
	private String imageUrl;
	/**
	 * Raw JSON text; parsing is left to the caller.
	 */
	private String furniture;

	public ArchiveTable() {
	}

	public ArchiveTable(String date, String location, String imageUrl, String furniture) {
		this.date = date;
		this.location = location;
		this.imageUrl = imageUrl;
		this.furniture = furniture;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFurniture() {
		return furniture;
	}
}
