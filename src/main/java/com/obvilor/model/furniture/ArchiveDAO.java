/*
 * Keeps ArchiveTable rows keyed by their date string in the FinalDb from DBManager, with add,
 * delete, a single lookup by date and a list lookup by location. There is no update, and add
 * returns false when that date is already stored.
 */
package com.obvilor.model.furniture;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ArchiveDAO {
	
	public static boolean addArchive(ArchiveTable table){
		FinalDb table_db = DBManager.getInstance().getDB();
        if(table_db == null || table == null){
            return false;
        }
        
        ArchiveTable mines = table_db.findById(table.getDate(), ArchiveTable.class);
		if(mines == null){
			table_db.save(table);
		}else{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only null is rejected here, so an empty date still reaches deleteById.
	 */
	public static boolean deleteArchive(String date){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || date == null){
			return false;
		}
		table_db.deleteById(ArchiveTable.class, date);
		return true;
	}
	
	public static ArchiveTable selectByDate(String date){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || date == null){
			return null;
		}
		return table_db.findById(date, ArchiveTable.class);
	}
	
	/**
	 * For a location such as Bob's room the clause becomes location='Bob''s room'.
	 */
	public static List<ArchiveTable> selectByLocation(String location){
		FinalDb table_db = DBManager.getInstance().getDB();
		if(table_db == null || location == null){
			return null;
		}
		// escape quotes so the value stays inside the SQL literal
		return table_db.findAllByWhere(ArchiveTable.class, "location='"+location.replace("'", "''")+"'");
	}
	
}
