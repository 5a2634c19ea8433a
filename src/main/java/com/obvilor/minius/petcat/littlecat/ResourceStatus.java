/*
 * Locked or unlocked state of an image or path, each with a numeric code.
 */
package com.obvilor.minius.petcat.littlecat;

public enum ResourceStatus {

	STATUS_LOCKED("image or path is locked", 0),
	STATUS_UNLOCKED("image or path is unlocked", 1),;
	
	private int code;
	private String description;
	
	private ResourceStatus(String description, int code) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}
	
	/**
	 * Returns the description, not the constant name.
	 */
	public String toString(){
		return this.description;
	}
}
