/*
 * Persists FurnitureTable rows keyed by getKey through the shared FinalDb. It offers
 * add-if-absent, update-if-present, an ownership update and version-filtered list queries. The
 * list queries compare the version column against the caller's number and combine it with count,
 * sale flag or sale state. Key and date checks test only for null, so empty strings are passed on
 * to the database.
 */
package com.obvilor.model.furniture;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class FurnitureDAO {
	
	public static boolean addFurniture(FurnitureTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        FurnitureTable mines = table_db.findById(table.getKey(), FurnitureTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	public static boolean deleteFurniture(String key){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || key == null){
			return false;
		}
		table_db.deleteById(FurnitureTable.class, key);
		return true;
	}
	
	public static boolean updateFurniture(FurnitureTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || table == null){
			return false;
		}
		
		FurnitureTable mines = table_db.findById(table.getKey(), FurnitureTable.class);
		if (mines == null) {
			return false;
		}else {
			table_db.update(table);
		}
		return true;
	}
	
	/**
	 * Loads the stored row and overwrites just its date and number before writing it back, so
	 * other columns keep their stored values. Returns false when the key has no row.
	 */
	public static boolean updateFurnitureOwnState(String key, String date, int number){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || key == null || date == null){
			return false;
		}
		FurnitureTable table = table_db.findById(key, FurnitureTable.class);
		if (table == null) {
			return false;
		}else {
			table.setDate(date);
			table.setNumber(number);
			table_db.update(table);
		}
		return true;
	}
	
	public static List<FurnitureTable> selectAll(){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db.findAll(FurnitureTable.class);
	}
	
	/**
	 * Same filter as EstateDAO.selectAllUsed: version 2 gives version<='2' AND (number>'0' OR
	 * isOnSale='1').
	 */
	public static List<FurnitureTable> selectAllNeed(int version){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db.findAllByWhere(FurnitureTable.class, "version<='"+version+"' AND (number>'0' OR isOnSale='1')");
	}
	
	
	public static FurnitureTable selectByKey(String key){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || key == null){
			return null;
		}
		return table_db.findById(key, FurnitureTable.class);
	}
	
	/**
	 * Narrower than selectAllNeed: the on-sale flag alone qualifies, whatever the count.
	 */
	public static List<FurnitureTable> selectSaleList(int version){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db.findAllByWhere(FurnitureTable.class, "version<='"+version+"' AND isOnSale='1'");
	}
	
	/**
	 * Rows with saleState='sys' qualify even when number is 0.
	 */
	public static List<FurnitureTable> selectOwnList(int version){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null){
			return null;
		}
		return table_db
				.findAllByWhere(FurnitureTable.class, "version<='"+version+"' AND (number>'0' OR saleState='sys')");
	}
	
	
	
}
