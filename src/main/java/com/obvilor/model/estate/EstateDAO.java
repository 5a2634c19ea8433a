/*
 * Stores and queries EstateTable rows keyed by getKey, using the FinalDb from DBManager.
 * Single-row calls follow the add-if-absent and update-if-present pattern. The list queries build
 * a where clause from a version number to pick rows at or below it that are held or on offer.
 * Every method returns null or false when the database is missing.
 */
package com.obvilor.model.estate;

import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class EstateDAO {
	
	public static boolean addEstate(EstateTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        EstateTable mines = table_db.findById(table.getKey(), EstateTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	public static boolean deleteEstate(String key){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(key)){
			return false;
		}
		table_db.deleteById(EstateTable.class, key);
		return true;
	}
	
	public static boolean updateEstate(EstateTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || table == null){
			return false;
		}
		
		EstateTable mines = table_db.findById(table.getKey(), EstateTable.class);
		if (mines == null) {
			return false;
		}else {
			table_db.update(table);
		}
		return true;
	}
	
	private static List<EstateTable> selectAll(){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db.findAll(EstateTable.class);
	}
	/**
	 * With version 3 the clause reads version<='3' AND (number>'0' OR isOnSale='1'), so besides
	 * the version limit a row needs a stored count or the on-sale flag.
	 */
	public static List<EstateTable> selectAllUsed(int version){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db.findAllByWhere(EstateTable.class, "version<='"+version+"' AND (number>'0' OR isOnSale='1')");
	}

	public static EstateTable selectByKey(String key){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || TextUtils.isEmpty(key)){
			return null;
		}
		return table_db.findById(key, EstateTable.class);
	}
	
	/**
	 * Same version limit as selectAllUsed, but the alternative condition is saleState='sys'
	 * instead of the on-sale flag.
	 */
	public static List<EstateTable> selectOwnList(int version){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db
				.findAllByWhere(EstateTable.class, "version<='"+version+"' AND (number>'0' OR saleState='sys')");
	}
	
	
}
