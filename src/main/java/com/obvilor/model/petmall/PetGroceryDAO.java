/*
 * Stores and reads snack catalogue rows (PetGroceryTable) through the shared FinalDb from
 * DBManager, keyed by each record's key. Every method gives up with false or null when that handle
 * is missing, so those results can mean either "no database" or "not found". Adds and updates look
 * the key up first, so an add never overwrites a row and an update never creates one.
 */
package com.obvilor.model.petmall;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class PetGroceryDAO {
	/**
	 * 插入一条零食数据
	 * 
	 * @param itemRecord
	 * @return
	 */
	public static boolean addGrocery(PetGroceryTable itemRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (itemRecord == null || db == null)
			return false;

		// A row already stored under the same key makes the insert fail rather than replace it;
		// updateGrocery is the way to change it.
		if (db.findById(itemRecord.getKey(), PetGroceryTable.class) != null)
			return false;

		db.save(itemRecord);
		return true;
	}

	/**
	 * 更新一条零食数据
	 * 
	 * @param itemRecord
	 * @return
	 */
	public static boolean updateGrocery(PetGroceryTable itemRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || itemRecord == null)
			return false;
		if (db.findById(itemRecord.getKey(), PetGroceryTable.class) == null)
			return false;

		db.update(itemRecord);
		return true;
	}

	/**
	 * 查询所有zhunbei数据
	 * 
	 * @param version
	 *            当前版本号，不查询比自己高的版本
	 * @return
	 */
	public static List<PetGroceryTable> selectAllNeed(int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			// Only rows marked on sale at or below the given version are returned, e.g. version 5
			// keeps rows of version 3 and 5 but drops 6.
			return db.findAllByWhere(PetGroceryTable.class, "version<='" + version + "' AND isOnSale='1'");
		}
	}

	/**
	 * 按照物种获得
	 * 
	 * @param species
	 * @return
	 */
	public static List<PetGroceryTable> selectSaleList(String species, int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			List<PetGroceryTable> groceryList = db.findAllByWhere(PetGroceryTable.class,
					"version<='" + version + "' AND isOnSale='1'");
			if (groceryList != null && groceryList.size() > 0) {
				// Walks backwards so each removal leaves the indices still to be visited in place;
				// contains is a substring test, so species "cat" keeps any row whose config text
				// includes "cat".
				for (int i = groceryList.size() - 1; i >= 0; i--) {
					if (!groceryList.get(i).getSpeciesConfig().contains(species)) {
						groceryList.remove(i);
					}
				}
			}
			return groceryList;
		}
	}

	/**
	 * 获得
	 * 
	 * @param keyFood
	 * @return
	 */
	public static PetGroceryTable selectByKey(String keyFood) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || keyFood == null) {
			return null;
		} else {
			return db.findById(keyFood, PetGroceryTable.class);
		}
	}
}
