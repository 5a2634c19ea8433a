/*
 * Static persistence helpers for EBusinessSubjectInfoTable keyed by subject id, built on the
 * shared FinalDb from DBManager. Every call checks for a null database first. Add refuses an id
 * that already exists and update refuses one that does not, so callers choose between them by
 * whether the row is stored.
 */
package com.obvilor.model.ebusiness;

import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import net.tsz.afinal.FinalDb;

public class EBusinessSubjectInfoDAO {
	
	public static boolean addItem(EBusinessSubjectInfoTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        EBusinessSubjectInfoTable mines = table_db.findById(table.getSubjectId(), EBusinessSubjectInfoTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	public static boolean deleteItem(String subjectId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(subjectId)){
			return false;
		}
		table_db.deleteById(EBusinessSubjectInfoTable.class, subjectId);
		return true;
	}
	
	public static boolean updateItem(EBusinessSubjectInfoTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || table == null){
			return false;
		}
		
		EBusinessSubjectInfoTable mines = table_db.findById(table.getSubjectId(), EBusinessSubjectInfoTable.class);
		if (mines == null) {
			return false;
		}else {
			table_db.update(table);
		}
		return true;
	}
	
	/**
	 * Empty strings are rejected by TextUtils.isEmpty before the query, so "" returns null just
	 * like a missing row.
	 */
	public static EBusinessSubjectInfoTable selectItemById(String subjectId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(subjectId)){
			return null;
		}
		return table_db.findById(subjectId, EBusinessSubjectInfoTable.class);
	}
}
