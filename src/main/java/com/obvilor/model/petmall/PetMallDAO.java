/*
 * Keeps pet wardrobe items (PetMallTable) in the DBManager database and answers the shop's list
 * queries. Items are keyed by their key; add and update check that key first, while
 * updatePetCloakOwnState loads the stored row and changes only its number and date. The list
 * queries filter in SQL by version and by owned count or sale flag, then drop in Java the rows
 * whose species config does not mention the requested species. The string constants name the
 * values used for species, type, sale state and price type.
 */
package com.obvilor.model.petmall;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class PetMallDAO {
	public final static String DATE_DEFAULT = "19000101000000000";
	public final static String SPECIES_pet = "pet"; // 宠物所有物种
	public final static String SPECIES_dog = "dog"; // 宠物狗物种
	public final static String SPECIES_cat = "cat"; // 宠物猫物种
	public final static String TYPE_dress = "dress"; // 连衣裙
	public final static String TYPE_house = "house";
	public final static String TYPE_suit = "suit"; // 正装
	public final static String TYPE_skin = "skin"; // 皮肤
	public final static String TYPE_top_decorate = "top_decorate";// 头顶装饰地饰物
	public final static String SALE_STATE_ordinary = "ordinary";// 普通道具
	public final static String SALE_STATE_discount = "discount"; // 打折
	public final static String SALE_STATE_new = "new";// 新品
	public final static String SALE_STATE_hot = "hot";// 热销
	public final static String SALE_STATE_gift = "gift";// 礼品属性
	public final static String SALE_STATE_sys = "sys";// 系统赠送属性
	public final static String PRICE_TYPE_candy = "candy";// 金币
	public final static String PRICE_TYPE_diamond = "diamond";// 钻石
	public final static String ON_SALE_true = "true";// 可以买了
	public final static String ON_SALE_false = "false";// 还不可以买的

	/**
	 * 插入一条宠物衣柜
	 * 
	 * @param petCloakRecord
	 * @return
	 */
	public static boolean addPetCloak(PetMallTable petCloakRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || petCloakRecord == null)
			return false;
		if (db.findById(petCloakRecord.getKey(), PetMallTable.class) != null)
			return false;
		else
			db.save(petCloakRecord);
		return true;
	}

	/**
	 * 删除一条宠物衣柜
	 * 
	 * @param key
	 * @return
	 */
	public static boolean deletePetCloak(String key) {
		FinalDb db = DBManager.getInstance().getDB();
		if (key == null || db == null)
			return false;
		else {
			// Reports true whether or not a row with that key existed; only a null key or a
			// missing database gives false.
			db.deleteById(PetMallTable.class, key);
			return true;
		}
	}

	/**
	 * 更新一条宠物衣柜
	 * 
	 * @param petCloakRecord
	 * @return
	 */
	public static boolean updatePetCloak(PetMallTable petCloakRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || petCloakRecord == null)
			return false;
		if (db.findById(petCloakRecord.getKey(), PetMallTable.class) == null)
			return false;
		else
			db.update(petCloakRecord);
		return true;
	}

	/**
	 * 更新拥有状态
	 * 
	 * @param keyRecord
	 * @param ownDate
	 * @param number
	 * @return
	 */
	public static boolean updatePetCloakOwnState(String keyRecord, String ownDate, int number) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null || keyRecord == null || ownDate == null) {
			return false;
		}

		// Loads the stored row so that every field other than number and date keeps its saved
		// value.
		PetMallTable petCloakRecord = db.findById(keyRecord, PetMallTable.class);
		if (petCloakRecord == null)
			return false;
		else {
			petCloakRecord.setNumber(number);
			petCloakRecord.setDate(ownDate);
			db.update(petCloakRecord);
			return true;
		}
	}

	/**
	 * 获得所有需要的数据，version在限定范围内，并且已拥有或者这件道具在售
	 * 
	 * @return
	 */
	public static List<PetMallTable> selectAllNeed(int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			// Keeps items up to the version that are owned (number above 0) or on sale, e.g. an
			// item with number 0 that is not on sale is left out.
			return db.findAllByWhere(PetMallTable.class,
					"version<='" + version + "' AND (number>'0' OR isOnSale='1')");
		}
	}

	/**
	 * 获得一条数据
	 * 
	 * @param key
	 * @return
	 */
	public static PetMallTable selectPetCloak(String key) {
		FinalDb db = DBManager.getInstance().getDB();
		if (key == null || db == null) {
			return null;
		} else {
			return db.findById(key, PetMallTable.class);
		}
	}

	/**
	 * 获得所有在售的数据
	 * 
	 * @param species
	 * @param version
	 * @return
	 */
	public static List<PetMallTable> selectSaleList(String species, int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			List<PetMallTable> rofList = db.findAllByWhere(PetMallTable.class,
					"version<='" + version + "' AND isOnSale='1'");
			if (rofList != null && rofList.size() > 0) {
				// Backwards loop so each removal leaves the indices not yet visited in place; a
				// row stays only if its species config text contains the given species string.
				for (int i = rofList.size() - 1; i >= 0; i--) {
					if (!rofList.get(i).getSpeciesConfig().contains(species)) {
						rofList.remove(i);
					}
				}
			}
			return rofList;
		}
	}

	/**
	 * 选择拥有的道具
	 * 
	 * @param species
	 * @param version
	 * @return
	 */
	public static List<PetMallTable> selectOwnList(String species, int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			List<PetMallTable> rofList = db.findAllByWhere(PetMallTable.class,
					"version<='" + version + "' AND (number>'0' OR saleState='sys')");
			if (rofList != null && rofList.size() > 0) {
				for (int i = rofList.size() - 1; i >= 0; i--) {
					if (!rofList.get(i).getSpeciesConfig().contains(species)) {
						rofList.remove(i);
					}
				}
			}
			return rofList;
		}
	}

}
