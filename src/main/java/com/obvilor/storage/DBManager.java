/*
 * Keeps one shared FinalDb handle that points at a per-account SQLite file named after the person
 * id, at schema version DB_VERSION. openDBWithUpgrade passes DBUpgradeListener to FinalDb.create,
 * and that listener calls the package-private add* steps on the raw SQLiteDatabase when an older
 * file is opened. Each step first checks hasTable, so a table that is absent from an older file is
 * skipped instead of failing. closeDB does not leave the handle null: it reopens it on the "-1"
 * file. OpReplaceChars_2_3_3 rewrites stored image extensions the same way
 * FileManager.formatImageName does.
 */
package com.obvilor.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvilor.config.Config;
import com.obvilor.config.LogConfig;

import net.tsz.afinal.FinalDb;

public class DBManager {
	/**
	 * Created lazily inside getInstance, which holds the class lock, so concurrent first calls
	 * still share one instance.
	 */
	private static DBManager instance = null;
	/**
	 * DBUpgradeListener runs one step for each old version from 1 to 9, and each step bumps the
	 * version by one. Raising this number therefore needs a matching step there, or files at the
	 * old top version will get no schema change.
	 */
	private static final int DB_VERSION = 10;
	private FinalDb db;
	/**
	 * Built in the constructor and passed to FinalDb.create by openDBWithUpgrade and closeDB.
	 * createDb passes null instead, so a file opened there gets no upgrade steps.
	 */
	FinalDb.DbUpdateListener upgradeListener;

	private DBManager() {
		upgradeListener = new DBUpgradeListener(this);
	}

	public static synchronized DBManager getInstance() {
		if (instance == null)
			instance = new DBManager();
		return instance;
	}

	/**
	 * Returns false only when context is null, and in that case db keeps its previous value.
	 * Otherwise it opens "<personId>.db" without the upgrade listener.
	 */
	private boolean createDb(Context context, String personId) {
		boolean result = true;
		if (context == null) {
			LogConfig.i("context == null");
			result = false;
		} else {
			LogConfig.Assert(null != personId);
			db = FinalDb.create(context, personId + ".db", true, DB_VERSION,
					null);
		}
		return result;
	}

	public FinalDb getDB() {
		return db;
	}

	// 关闭DB
	public boolean closeDB() {
		// Opens "-1.db", the same id that GlobalContext.closeContext restores. After this call
		// getDB returns a handle to the placeholder account's file, not null, and the method
		// returns true in every case.
		db = FinalDb.create(GlobalContext.getContext(), "-1" + ".db", true,
				DB_VERSION, upgradeListener);
		return true;
	}

	/**
	 * Returns false and leaves the current handle in place when context is null. Otherwise it
	 * opens "<personId>.db", which runs any upgrade steps that are due.
	 */
	public boolean openDBWithUpgrade(Context context, String personId) {
		boolean result = false;
		if (context == null) {
			LogConfig.i("context == null");
		} else {
			LogConfig.Assert(null != personId);
			db = FinalDb.create(context, personId + ".db", true, DB_VERSION,
					upgradeListener);
			result = true;
		}
		return result;
	}

	/**
	 * Table existence is the only guard. Adding a column that already exists makes SQLite raise an
	 * error, so each add* step relies on the listener calling it just once, for its own old
	 * version.
	 */
	final void addAlbumFileState(SQLiteDatabase db) {
		if (hasTable(db, "ALBUM")) {
			final String sql = "ALTER TABLE " + "ALBUM"
					+ " ADD " + "fileState VARCHAR(50) DEFAULT 'Normal'";
			// Rows that already exist pick up 'Normal' through the column default.
			db.execSQL(sql);
		}
	}

	final void addShopCloakOfferFields(SQLiteDatabase db) {
		if (hasTable(db, "SHOP_CLOAK_TABLE")) {
			final String sql = "ALTER TABLE " + "SHOP_CLOAK_TABLE"
					+ " ADD " + "offerSource VARCHAR(50) DEFAULT 'sysGift'";
			db.execSQL(sql);

			final String sql2 = "ALTER TABLE " + "SHOP_CLOAK_TABLE"
					+ " ADD " + "date VARCHAR(50) DEFAULT '19000101000000000'";
			db.execSQL(sql2);
		}
	}

	final void addDiaryPicLists(SQLiteDatabase db) {
		if (hasTable(db, "DIARY")) {
			String sql = "ALTER TABLE " + "DIARY" + " ADD "
					+ "picAddingList VARCHAR(500) DEFAULT ''";
			db.execSQL(sql);

			sql = "ALTER TABLE " + "DIARY" + " ADD "
					+ "picFinishedList VARCHAR(500) DEFAULT ''";
			db.execSQL(sql);
		}
	}

	final void addGiftReceived(SQLiteDatabase db) {
		if (hasTable(db, "GIFT")) {
			String sql = "ALTER TABLE " + "GIFT" + " ADD "
					+ "isReceived BOOLEAN DEFAULT 1";
			db.execSQL(sql);

			// Rewrites the module value inside each text, so for example 'clothingMallShop'
			// becomes 'clothingShop'. Only rows whose module contains 'clothingMall' are touched.
			sql = "update " + "GIFT" + " set "
					+ "module=replace(module,'clothingMall','clothing') where "
					+ "module like '%clothingMall%'";
			db.execSQL(sql);
		}
	}

	final void addCurrencyIap(SQLiteDatabase db) {
		if (hasTable(db, "CurrencyTable")) {
			String sql = "ALTER TABLE " + "CurrencyTable"
					+ " ADD " + "iap VARCHAR(500) DEFAULT ''";
			db.execSQL(sql);
		}
	}

	/**
	 * The five column statements are all built first, the debug branch then swaps their defaults,
	 * and each one runs only if its table exists. Tables are handled on their own, so a missing
	 * FURNITURE does not stop the ESTATE column from being added.
	 */
	final void addHostFields(SQLiteDatabase db) {
		String shopCloakSQL = "ALTER TABLE " + "SHOP_CLOAK_TABLE" + " ADD "
				+ "host VARCHAR(500) DEFAULT 'http://static.server.app.example/clothing/'";
		String furnitureSQL = "ALTER TABLE " + "FURNITURE" + " ADD "
				+ "host VARCHAR(500) DEFAULT 'http://static.server.app.example/furniture/'";
		String petMallSQL = "ALTER TABLE " + "PET_MALL" + " ADD "
				+ "host VARCHAR(500) DEFAULT 'http://static.server.app.example/pet/'";
		String petGrocerySQL = "ALTER TABLE " + "PET_GROCERY" + " ADD "
				+ "host VARCHAR(500) DEFAULT 'http://static.server.app.example/petGrocery/'";
		String estateSQL = "ALTER TABLE " + "ESTATE" + " ADD "
				+ "host VARCHAR(500) DEFAULT 'http://static.server.app.example/house/'";

		// When Config.isDebug() is true, the defaults given to existing rows point at the test
		// hosts instead of the server hosts.
		if (Config.isDebug()) {
			shopCloakSQL = "ALTER TABLE " + "SHOP_CLOAK_TABLE" + " ADD "
					+ "host VARCHAR(500) DEFAULT 'http://static.test.app.example/clothing/'";
			furnitureSQL = "ALTER TABLE " + "FURNITURE" + " ADD "
					+ "host VARCHAR(500) DEFAULT 'http://static.test.app.example/furniture/'";
			petMallSQL = "ALTER TABLE " + "PET_MALL" + " ADD "
					+ "host VARCHAR(500) DEFAULT 'http://static.test.app.example/pet/'";
			petGrocerySQL = "ALTER TABLE " + "PET_GROCERY" + " ADD "
					+ "host VARCHAR(500) DEFAULT 'http://static.test.app.example/petGrocery/'";
			estateSQL = "ALTER TABLE " + "ESTATE" + " ADD "
					+ "host VARCHAR(500) DEFAULT 'http://static.test.app.example/house/'";
		}

		if (hasTable(db, "SHOP_CLOAK_TABLE")) {
			db.execSQL(shopCloakSQL);
		}
		if (hasTable(db, "FURNITURE")) {
			db.execSQL(furnitureSQL);
		}
		if (hasTable(db, "PET_MALL")) {
			db.execSQL(petMallSQL);
		}
		if (hasTable(db, "PET_GROCERY")) {
			db.execSQL(petGrocerySQL);
		}
		if (hasTable(db, "ESTATE")) {
			db.execSQL(estateSQL);
		}
	}

	/**
	 * After the column is added, every row starts at 0 through the default. The update that
	 * follows sets 1 only on rows that are owned and not 'sys'.
	 */
	final void addShopNumber(SQLiteDatabase db) {
		String sql;
		if (hasTable(db, "SHOP_CLOAK_TABLE")) {
			sql = "ALTER TABLE " + "SHOP_CLOAK_TABLE" + " ADD "
					+ "number INT DEFAULT 0";
			db.execSQL(sql);

			// This table marks ownership with own='true', while FURNITURE, PET_MALL and ESTATE use
			// isOwn='1'. Keep each condition matched to its own table.
			sql = "update " + "SHOP_CLOAK_TABLE" + " set number='1'  where saleState!='sys' and own='true'";
			db.execSQL(sql);
		}

		if (hasTable(db, "FURNITURE")) {
			sql = "ALTER TABLE " + "FURNITURE" + " ADD "
					+ "number INT DEFAULT 0";
			db.execSQL(sql);

			sql = "update " + "FURNITURE" + " set number='1'  where saleState!='sys' and isOwn='1'";
			db.execSQL(sql);
		}

		if (hasTable(db, "PET_MALL")) {
			sql = "ALTER TABLE " + "PET_MALL" + " ADD "
					+ "number INT DEFAULT 0";
			db.execSQL(sql);

			sql = "update " + "PET_MALL" + " set number='1'  where saleState!='sys' and isOwn='1'";
			db.execSQL(sql);
		}

		if (hasTable(db, "ESTATE")) {
			sql = "ALTER TABLE " + "ESTATE" + " ADD "
					+ "number INT DEFAULT 0";
			db.execSQL(sql);

			sql = "update " + "ESTATE" + " set number='1'  where saleState!='sys' and isOwn='1'";
			db.execSQL(sql);
		}
	}

	final void addFurnitureRecommend(SQLiteDatabase db) {
		if (hasTable(db, "FURNITURE")) {
			String sql = "ALTER TABLE " + "FURNITURE" + " ADD "
					+ "star INT DEFAULT 0";
			db.execSQL(sql);

			sql = "ALTER TABLE " + "FURNITURE" + " ADD "
					+ "recommended BOOLEAN DEFAULT 0";
			db.execSQL(sql);

			sql = "ALTER TABLE " + "FURNITURE" + " ADD "
					+ "recommendPriority INT DEFAULT 0";
			db.execSQL(sql);
		}
	}

	final void addGashaponRecommend(SQLiteDatabase db) {
		if (hasTable(db, "GASHAPON_EGG_TABLE")) {
			String sql = "ALTER TABLE " + "GASHAPON_EGG_TABLE" + " ADD "
					+ "isRecommended BOOLEAN DEFAULT 0";
			db.execSQL(sql);

			sql = "ALTER TABLE " + "GASHAPON_EGG_TABLE" + " ADD "
					+ "recommendPriority INT DEFAULT 0";
			db.execSQL(sql);
		}
	}

	/**
	 * Counts the rows in sqlite_master of type 'table' that have this name. Any exception is
	 * printed and the result is false, so the callers skip the migration. The cursor is closed in
	 * finally on every path.
	 */
	private boolean hasTable(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		boolean hasTable = false;
		try {
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
					+ tableName + "' ";
			cursor = db.rawQuery(sql, null);
			if ((cursor != null) && cursor.moveToNext()) {
				if (cursor.getInt(0) > 0)
					hasTable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return hasTable;
	}

	/**
	 * 更换一批聊天图片和相册图片的后缀
	 */
	public boolean OpReplaceChars_2_3_3() {
		boolean result = false;
		if (null != db) {
			result = true;
			try {
				db.findDbModelBySQL("update "
						+ "CHAT"
						+ " set content=replace(content,'.png','.gnp') where content like '%.png%'");
				db.findDbModelBySQL("update "
						+ "CHAT"
						+ " set content=replace(content,'.jpg','.gpj') where content like '%.jpg%'");
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

			try {
				db.findDbModelBySQL("update "
						+ "ALBUM"
						+ " set fileName=replace(fileName,'.jpg','.gpj') where fileName like '%.jpg%'");
				db.findDbModelBySQL("update "
						+ "ALBUM"
						+ " set fileName=replace(fileName,'.png','.gnp') where fileName like '%.png%'");
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
}
