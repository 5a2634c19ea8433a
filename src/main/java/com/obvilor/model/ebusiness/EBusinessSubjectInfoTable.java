/*
 * Stores the summary of one shop subject for the afinal SQLite mapper. The four-argument
 * constructor fills a row for saving and the getters read it back. There are no setters, so a
 * stored row changes only by building a new object.
 */
package com.obvilor.model.ebusiness;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One shop subject per row, keyed by its subject id.
 */
@Table(name = "E_BUSINESS_SUBJECT_INFO")
public class EBusinessSubjectInfoTable {
	@Id(column = "subjectId")
	private String subjectId;
	private String subjectTitle;
	private String subjectTag;
	private String subjectImageUrl;

	/**
	 * Left for the mapper, which creates the object and then fills its fields from the row.
	 */
	public EBusinessSubjectInfoTable() {
	}

	public EBusinessSubjectInfoTable(String subjectId, String subjectTitle, String subjectTag, String subjectImageUrl) {
		this.subjectId = subjectId;
		this.subjectTitle = subjectTitle;
		this.subjectTag = subjectTag;
		this.subjectImageUrl = subjectImageUrl;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public String getSubjectTag() {
		return subjectTag;
	}

	public String getSubjectImageUrl() {
		return subjectImageUrl;
	}
}
