/*
 * Manages the player character's clothing items (ShopCloakTable) in the DBManager database:
 * inserting new items, merging server updates into stored rows, recording ownership, and listing
 * items by version, sex and owned or sale state. Each method fetches the shared FinalDb and
 * returns false or null when it, or a required key, is missing. updateCloak and updateOwnState
 * split the fields between them: the first writes catalogue data but keeps the stored source,
 * version and number, and the second writes only offer source, date and number. The constants give
 * the string values stored in the type, sex, sale-state, price and offer columns; the sex and
 * sale-state ones are spliced into the queries.
 */
package com.obvilor.model.shopcloak;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 云端商城的增删改查操作，不要直接在主线程中使用，应该放在子线程，防止造成界面卡顿
 * 
 */
public class ShopCloakDAO {
	public final static String DATE_DEFAULT = "19000101000000000"; // 默认时间
	public final static String TYPE_EYES = "eyes"; // 眼镜
	public final static String TYPE_HAIR = "hair"; // 头发
	public final static String TYPE_HEADDRESS = "headdress"; // 头饰
	public final static String TYPE_SHIRT = "shirt"; // 上衣
	public final static String TYPE_TROUSER = "trouser"; // 裤子
	public final static String TYPE_SUIT = "suit"; // 套装
	public final static String TYPE_SHOES = "shoes"; // 鞋子
	public final static String OWN_TRUE = "true"; // 拥有
	public final static String OWN_FALSE = "false"; // 不拥有
	public final static String OFFER_MINE = "mine"; // 自己的方式拥有
	public final static String OFFER_MATCH_GIFT = "gift";
	public final static String OFFER_SOURCE_SYS = "sysGift"; // 按照服务器默认赠送
	public static final String SEX_BOY = "boy"; // 男孩装
	public static final String SEX_GIRL = "girl";// 女孩装
	public final static String SALE_STATE_ORDINARY = "ordinary";// 普通商品
	public final static String SALE_STATE_DISCOUNT = "discount"; // 打折
	public final static String SALE_STATE_NEW = "new";// 新品
	public final static String SALE_STATE_HOT = "hot";// 热销
	public final static String SALE_STATE_SYS = "sys";// 系统赠送属性
	public final static String SALE_STATE_GIFT = "gift";// 礼品属性
	public final static String PRICE_TYPE_CANDY = "candy";// 金币
	public final static String PRICE_TYPE_DIAMOND = "diamond";// 钻石
	public final static String ON_SALE_TRUE = "true";// 可以买了
	public final static String ON_SALE_FALSE = "false";// 还不可以买的

	/**
	 * 插入一条衣柜
	 * 
	 * @param cloakRecord
	 * @return
	 */
	public static boolean addCloak(ShopCloakTable cloakRecord) {
		if (cloakRecord == null) {
			return false;
		} else {
			FinalDb db = DBManager.getInstance().getDB();
			if (db == null) {
				return false;
			} else {
				// A key that is already stored makes the insert fail instead of replacing the
				// stored row.
				if (db.findById(cloakRecord.getKey(), ShopCloakTable.class) != null) {
					return false;
				} else {
					db.save(cloakRecord);
					return true;
				}
			}
		}
	}

	/**
	 * 插入一条衣柜
	 * 
	 * @param keyRecord
	 * @param nameRecord
	 * @param typeRecord
	 * @param style
	 * @param number
	 * @param color
	 * @param size
	 * @param material
	 * @param version
	 * @param source
	 * @param offerSource
	 * @param date
	 * @param price
	 * @param priceType
	 * @param sex
	 * @param saleState
	 * @param sortOrder
	 * @return
	 */
	public static boolean addCloak(String keyRecord, String nameRecord, String typeRecord, String style, int number,
			String color, String size, String material, int version, String source, String offerSource, String date,
			int price, String priceType, String sex, String saleState, int sortOrder) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return false;
		} else {
			if (db.findById(keyRecord, ShopCloakTable.class) != null) {
				return false;
			} else {
				// The arguments go to the ShopCloakTable constructor in this same order.
				db.save(new ShopCloakTable(keyRecord, nameRecord, typeRecord, style, number, color, size, material,
						version, source, offerSource, date, price, priceType, sex, saleState, sortOrder));
				return true;
			}
		}
	}

	/**
	 * 删除一条衣柜
	 * 
	 * @param keyRecord
	 * @return
	 */
	public static boolean deleteCloak(String keyRecord) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return false;
		} else {
			// Returns true once the delete is issued, also when no row had that key.
			db.deleteById(ShopCloakTable.class, keyRecord);
			return true;
		}
	}

	/**
	 * 更新一条衣柜
	 * 
	 * @param cloakRecord
	 * @return
	 */
	public static boolean updateCloak(ShopCloakTable cloakRecord) {
		if (cloakRecord == null) {
			return false;
		} else {
			FinalDb db = DBManager.getInstance().getDB();
			if (db == null) {
				return false;
			} else {
				ShopCloakTable cloakT = db.findById(cloakRecord.getKey(), ShopCloakTable.class);
				if (cloakT != null) {
					// Holds the caller's source so it can be put back after the write; version and
					// number are not put back, so after return the caller's object carries the
					// stored version and number.
					String sourceBk = cloakRecord.getSource();// 本地的来源信息
					cloakRecord.setSource(cloakT.getSource());// 不更新本地来源信息
					cloakRecord.setVersion(cloakT.getVersion());// 不更新本地的版本信息，防止出错
					cloakRecord.setNumber(cloakT.getNumber());// 不更新本地的拥有数量信息，防止出错
					db.update(cloakRecord); // 只更新服务器端的其他信息
					// Only source is restored, e.g. a record passed in with version 7 over a
					// stored version 4 leaves both the database and the caller's object at version
					// 4.
					cloakRecord.setSource(sourceBk);
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * 更新拥有状态
	 * 
	 * @param keyRecord
	 * @param offerSource
	 * @param ownDate
	 * @param number
	 * @return
	 */
	public static boolean updateOwnState(String keyRecord, String offerSource, String ownDate, int number) {
		// An empty key is rejected just like null, before the database is touched.
		if (keyRecord == null || "".equals(keyRecord)) {
			return false;
		} else {
			FinalDb db = DBManager.getInstance().getDB();
			if (db == null) {
				return false;
			} else {
				ShopCloakTable cloakRecord = db.findById(keyRecord, ShopCloakTable.class);
				if (cloakRecord == null) {
					return false;
				} else {
					// Overwrites offer source, date and number on the stored row; all other fields
					// keep their saved values.
					cloakRecord.setOfferSource(offerSource);
					cloakRecord.setDate(ownDate);
					cloakRecord.setNumber(number);
					db.update(cloakRecord);
					return true;
				}
			}
		}
	}

	/**
	 * 获得一条衣柜数据，数据库没有该数据则返回null
	 * 
	 * @param keyRecord
	 * @return
	 */
	public static ShopCloakTable selectCloak(String keyRecord) {
		if (keyRecord == null || "".equals(keyRecord)) {
			return null;
		} else {
			FinalDb db = DBManager.getInstance().getDB();
			if (db == null) {
				return null;
			} else {
				return db.findById(keyRecord, ShopCloakTable.class);
			}
		}

	}

	/**
	 * 选择拥有的主角装备
	 * 
	 * @param version
	 *            不大于该版本号（包括该版本号）的所有信息都会被查询出来
	 * @param isBoy
	 * @return
	 */
	public static List<ShopCloakTable> selectOwnList(int version, boolean isBoy) {
		// A negative version is clamped, e.g. -3 becomes 0, so only rows of version 0 match.
		if (version < 0) {
			version = 0;
		}
		// Only the two sex constants ever reach the query, so the sex filter is always 'boy' or
		// 'girl'.
		String sex = isBoy ? SEX_BOY : SEX_GIRL;
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			// Owned means number above 0, or a 'sys' sale-state item given by the system even when
			// its number is 0.
			return db.findAllByWhere(ShopCloakTable.class, "version<='" + version + "' AND sex='" + sex
					+ "' AND (number>'0' OR saleState='" + SALE_STATE_SYS + "')");
		}
	}

	/**
	 * 选择在售的主角装备
	 * 
	 * @param isBoy
	 *            主角的性别，true男，false女
	 * @return
	 */
	public static List<ShopCloakTable> selectSaleList(int version, boolean isBoy) {
		if (version < 0) {
			version = 0;
		}
		String sex = isBoy ? SEX_BOY : SEX_GIRL;
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			// On sale here means the onSale column holds the text 'true', the ON_SALE_TRUE value.
			return db.findAllByWhere(ShopCloakTable.class,
					"version<='" + version + "' AND onSale='true' AND sex='" + sex + "'");
		}
	}

	/**
	 * 根据性别和名字获得数据
	 * 
	 * @param sex
	 *            性别，boy or girl
	 * @param name
	 *            名字，不会多个数据
	 * @return
	 */
	public static List<ShopCloakTable> selectBySexAndName(String sex, String name) {
		if (sex == null || name == null)
			return null;
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null)
			return null;
		// 转义单引号，防止拼接出错误的查询条件
		return db.findAllByWhere(ShopCloakTable.class,
				"sex='" + sex.replace("'", "''") + "' AND name='" + name.replace("'", "''") + "'");
	}

	/**
	 * 获得所有需要的数据，version在限定范围内，并且已拥有或者这件道具在售
	 * 
	 * @return
	 */
	public static List<ShopCloakTable> selectAllNeed(int version) {
		FinalDb db = DBManager.getInstance().getDB();
		if (db == null) {
			return null;
		} else {
			// Keeps rows up to the version that are owned or on sale, with no sex filter, so items
			// for both sexes come back.
			return db.findAllByWhere(ShopCloakTable.class, "version<='" + version + "' AND (number>'0' OR "
					+ "onSale" + "='" + ON_SALE_TRUE + "')");
		}
	}
}
