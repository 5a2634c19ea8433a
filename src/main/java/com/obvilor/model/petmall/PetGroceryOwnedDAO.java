/*
 * Tracks how many of each snack the player holds, as PetGroceryOwnedTable rows found by key in the
 * DBManager database. Ownership and counts come from the stored number. Add and update follow the
 * same existence checks as the catalogue: add works only for a new key, update only for a stored
 * one.
 */
package com.obvilor.model.petmall;

import com.obvilor.storage.DBManager;

import net.tsz.afinal.FinalDb;

public class PetGroceryOwnedDAO {
	// 一个零食只有拥有大于0个的时候才能算作拥有

	/**
	 * 是否拥有该兜类物品
	 * 
	 * @param keyWeapon
	 * @return
	 */
	public static boolean isOwn(String keyWeapon) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || keyWeapon == null)
			return false;

		PetGroceryOwnedTable pet = db.findById(keyWeapon, PetGroceryOwnedTable.class);
		// A row with num 0 or below counts as not owned, the same as a missing row.
		if (pet != null && pet.getNum() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 获得现在拥有的超级零食个数
	 * 
	 * @return 0 获得失败或不存在该数据
	 */
	public static int getSuperFoodNum() {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return 0;
		} else {
			// Reads the fixed "pet_superfood" row; a missing row and a missing database both give
			// 0, so a 0 result does not tell the two apart.
			PetGroceryOwnedTable superFood = db.findById("pet_superfood", PetGroceryOwnedTable.class);
			if (superFood != null) {
				return superFood.getNum();
			} else {// 不存在该数据
				return 0;
			}
		}
	}

	/**
	 * 插入一条零食数据
	 * 
	 * @param itemRecord
	 * @return
	 */
	public static boolean addGrocery(PetGroceryOwnedTable itemRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (itemRecord == null || db == null)
			return false;

		if (db.findById(itemRecord.getKey(), PetGroceryOwnedTable.class) != null)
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
	public static boolean updateGrocery(PetGroceryOwnedTable itemRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || itemRecord == null)
			return false;
		if (db.findById(itemRecord.getKey(), PetGroceryOwnedTable.class) == null)
			return false;

		db.update(itemRecord);
		return true;
	}

	/**
	 * 获得
	 * 
	 * @param keyFood
	 * @return
	 */
	public static PetGroceryOwnedTable selectByKey(String keyFood) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || keyFood == null) {
			return null;
		} else {
			return db.findById(keyFood, PetGroceryOwnedTable.class);
		}
	}
}
