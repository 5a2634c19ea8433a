/*
 * Stores one neighbour's home moment for the afinal SQLite mapper, keyed by its date text. There
 * are no setters. A moment is written once through the twelve-argument constructor or filled by
 * the mapper on load, and is then only read through the getters.
 */
package com.obvilor.model.neighbor;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One neighbour's home moment per row, keyed by its date.
 */
@Table(name = "HOME_MOMENT")
public class HomeMomentTable {
	@Id(column = "date")
	private String date;
	/**
	 * cid is a long, unlike the String ids of the other tables here.
	 */
	private long cid;
	private String name;
	private int charm;
	private int neighborNum;
	/**
	 * Read through isInvitable rather than a get method.
	 */
	private boolean invitable;
	private String visitState;
	/**
	 * These hold names as text, not images; turning them into pictures is left to callers.
	 */
	private String groupPhotoName;
	private String housePhotoName;
	private String type;
	private String content;
	private String message;

	public HomeMomentTable() {
	}

	/**
	 * Arguments follow field order. Swapping neighbouring String arguments, such as groupPhotoName
	 * and housePhotoName, still compiles.
	 */
	public HomeMomentTable(String date, long cid, String name, int charm, int neighborNum, boolean invitable, String visitState, String groupPhotoName, String housePhotoName, String type, String content, String message) {
		this.date = date;
		this.cid = cid;
		this.name = name;
		this.charm = charm;
		this.neighborNum = neighborNum;
		this.invitable = invitable;
		this.visitState = visitState;
		this.groupPhotoName = groupPhotoName;
		this.housePhotoName = housePhotoName;
		this.type = type;
		this.content = content;
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public long getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public int getCharm() {
		return charm;
	}

	public int getNeighborNum() {
		return neighborNum;
	}

	public String getVisitState() {
		return visitState;
	}

	public String getGroupPhotoName() {
		return groupPhotoName;
	}

	public String getHousePhotoName() {
		return housePhotoName;
	}

	public String getMessage() {
		return message;
	}

	public boolean isInvitable() {
		return invitable;
	}
}
