/*
 * Row mapped to the ALBUM table by the afinal annotations.
 */
package com.obvilor.model.album;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One album picture per row, keyed by its file name; fileState is one of AlbumDAO's states.
 */
@Table(name = "ALBUM")
public class AlbumTable {
	/**
	 * The file name is the primary key, so each name maps to one row.
	 */
	@Id(column = "fileName")
	private String fileName;
	private String fileState;

	public AlbumTable() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileState() {
		return fileState;
	}

	public void setFileState(String fileState) {
		this.fileState = fileState;
	}
}
