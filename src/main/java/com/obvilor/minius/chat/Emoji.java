/*
 * Mutable pair of two ints, code and res, with getters and setters.
 */
package com.obvilor.minius.chat;

public class Emoji {
	private int code;
	private int res;

	public Emoji(int code, int res) {
		this.code = code;
		this.res = res;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
}
