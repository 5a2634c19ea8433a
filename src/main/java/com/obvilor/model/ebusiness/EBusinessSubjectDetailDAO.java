/*
 * Static helpers that add, delete, update and fetch EBusinessSubjectDetailTable rows by subject id
 * through the FinalDb handed out by DBManager. A missing database or null argument yields false or
 * null instead of an exception. Add and update each do a lookup first, so neither call can do the
 * other's job.
 */
package com.obvilor.model.ebusiness;

import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import net.tsz.afinal.FinalDb;

public class EBusinessSubjectDetailDAO {
	
	public static boolean addItem(EBusinessSubjectDetailTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        EBusinessSubjectDetailTable mines = table_db.findById(table.getSubjectId(), EBusinessSubjectDetailTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true once the delete is issued, even when no row had that id; null or empty ids
	 * return false.
	 */
	public static boolean deleteItem(String subjectId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(subjectId)){
			return false;
		}
		table_db.deleteById(EBusinessSubjectDetailTable.class, subjectId);
		return true;
	}
	
	public static boolean updateItem(EBusinessSubjectDetailTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || table == null){
			return false;
		}
		
		EBusinessSubjectDetailTable mines = table_db.findById(table.getSubjectId(), EBusinessSubjectDetailTable.class);
		if (mines == null) {
			return false;
		}else {
			table_db.update(table);
		}
		return true;
	}
	
	public static EBusinessSubjectDetailTable selectItemById(String subjectId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(subjectId)){
			return null;
		}
		return table_db.findById(subjectId, EBusinessSubjectDetailTable.class);
	}
}
