/*
 * Holds the stored details of one shop subject for the afinal SQLite mapper. Every field is a
 * plain string with a getter and setter, so a row is filled either by the mapper or field by field
 * after the no-arg constructor.
 */
package com.obvilor.model.ebusiness;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The details of one shop subject per row, keyed by its subject id; subjectItemsList is JSON text.
 */
@Table(name = "E_BUSINESS_SUBJECT_DETAIL")
public class EBusinessSubjectDetailTable {
	/**
	 * Set subjectId before saving, because the mapper keys the row on it.
	 */
	@Id(column = "subjectId")
	private String subjectId;
	private String subjectTitle;
	private String subjectDescription;
	private String subjectIconUrl;
	/**
	 * Kept as unparsed JSON text. Callers parse it after getSubjectItemsList and pass already
	 * serialized text to setSubjectItemsList.
	 */
	private String subjectItemsList;

	public EBusinessSubjectDetailTable() {
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public String getSubjectDescription() {
		return subjectDescription;
	}

	public String getSubjectIconUrl() {
		return subjectIconUrl;
	}

	public String getSubjectItemsList() {
		return subjectItemsList;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public void setSubjectDescription(String subjectDescription) {
		this.subjectDescription = subjectDescription;
	}

	public void setSubjectIconUrl(String subjectIconUrl) {
		this.subjectIconUrl = subjectIconUrl;
	}

	public void setSubjectItemsList(String subjectItemsList) {
		this.subjectItemsList = subjectItemsList;
	}
}
