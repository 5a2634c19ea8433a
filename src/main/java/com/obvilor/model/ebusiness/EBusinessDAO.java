/*
 * Static create, read, update and delete helpers for EBusinessTable rows keyed by item id. Each
 * call fetches the shared FinalDb from DBManager and returns false or null when it is unavailable.
 * Inserts and updates first look the row up by id, so add only creates and update only overwrites.
 */
package com.obvilor.model.ebusiness;

import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import net.tsz.afinal.FinalDb;

public class EBusinessDAO {
	
	/**
	 * Returns false for a duplicate id without touching the stored row.
	 */
	public static boolean addItem(EBusinessTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        EBusinessTable mines = table_db.findById(table.getItemId(), EBusinessTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	public static boolean deleteItem(String itemId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(itemId)){
			return false;
		}
		table_db.deleteById(EBusinessTable.class, itemId);
		return true;
	}
	
	public static boolean updateItem(EBusinessTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || table == null){
			return false;
		}
		
		EBusinessTable mines = table_db.findById(table.getItemId(), EBusinessTable.class);
		if (mines == null) {
			return false;
		}else {
			table_db.update(table);
		}
		return true;
	}
	
	public static EBusinessTable selectItemById(String itemId){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(itemId)){
			return null;
		}
		return table_db.findById(itemId, EBusinessTable.class);
	}
}
