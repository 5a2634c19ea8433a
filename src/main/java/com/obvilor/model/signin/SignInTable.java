/*
 * Holds one sign-in day for the afinal SQLite mapper, keyed by tableName. Rows are built once by
 * the six-argument constructor and only read through the getters.
 */
package com.obvilor.model.signin;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One sign-in day per row, keyed by tableName (myDay_N or matchDay_N); isSelf tells one's own days from the partner's.
 */
@Table(name = "SIGN_IN")
public class SignInTable {
	/**
	 * The key embeds the day and its owner, so one's own third day is myDay_3 and the partner's is
	 * matchDay_3; both can be stored side by side.
	 */
	@Id(column = "tableName")
	private String tableName;
	private int day;
	private String iconUrl;
	private String imageUrl;
	private String content;
	/**
	 * isSelf has no getter; the prefix of tableName carries the same distinction.
	 */
	private boolean isSelf;

	public SignInTable() {
	}

	public SignInTable(String tableName, int day, String iconUrl, String imageUrl, String content, boolean isSelf) {
		this.tableName = tableName;
		this.day = day;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
		this.content = content;
		this.isSelf = isSelf;
	}

	public String getTableName() {
		return tableName;
	}

	public int getDay() {
		return day;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}
}
