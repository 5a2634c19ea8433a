/*
 * Runs the schema steps as a chain of independent ifs, and each one increments oldVersion. A file
 * at version 3 therefore runs steps 3 through 9 in order, from addDiaryPicLists to
 * addGashaponRecommend. A file already at version 10 or higher runs nothing. Steps only go
 * forward, one version at a time, through DBManager.
 */
package com.obvilor.storage;

import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

class DBUpgradeListener implements FinalDb.DbUpdateListener {
	final DBManager dbManager;

	DBUpgradeListener(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (1 == oldVersion) {
			dbManager.addAlbumFileState(db);
			oldVersion += 1;
		}

		if (2 == oldVersion) {
			dbManager.addShopCloakOfferFields(db);
			oldVersion += 1;
		}

		if (3 == oldVersion) {
			dbManager.addDiaryPicLists(db);
			oldVersion += 1;
		}

		if (4 == oldVersion) {
			dbManager.addGiftReceived(db);
			oldVersion += 1;
		}

		if (5 == oldVersion) {
			dbManager.addCurrencyIap(db);
			oldVersion += 1;
		}

		if (6 == oldVersion) {
			dbManager.addHostFields(db);
			oldVersion += 1;
		}

		if (7 == oldVersion) {
			dbManager.addShopNumber(db);
			oldVersion += 1;
		}

		if (8 == oldVersion) {
			dbManager.addFurnitureRecommend(db);
			oldVersion += 1;
		}

		if (9 == oldVersion) {
			dbManager.addGashaponRecommend(db);
			oldVersion += 1;
		}
	}

}
