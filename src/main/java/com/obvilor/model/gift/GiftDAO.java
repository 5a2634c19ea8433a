/*
 * Static helpers that read and write GiftTable rows through the FinalDb handed out by DBManager,
 * using the date string as the row id. Each method fetches the handle first and returns false or
 * null when it is null, so callers must read those results as "no database" as well as "not
 * found". Writes are upserts by date: addGiftTable saves when no row has that id and updates
 * otherwise, while updateGiftReceivedState changes only the received flag of a row that already
 * exists.
 */
package com.obvilor.model.gift;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class GiftDAO {

    /**
     * Package-private. Exceptions from deleteAll are caught and printed, false is passed to
     * LogConfig.Assert, and the method then returns false instead of throwing.
     */
    static boolean deleteAllGifts() {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return false;
        try {
            db.deleteAll(GiftTable.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            return false;
        }
        return true;
    }

    public static List<GiftTable> getAllGiftList() {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return null;
        // The ORDER BY and limit clauses are written into the where string, so rows whose date is
        // '0' are skipped and the newest dates come first.
        List<GiftTable> list = db.findAllByWhere(GiftTable.class,
        //limit 0,50 表示从第0位开始的50个gift
                "date!='0' ORDER BY date DESC limit 0,50");
        return list;
    }

    public static GiftTable getLastDateTable() {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return null;
        // Uses the same filter and order as getAllGiftList, but with limit 1, so it returns the
        // single row with the greatest date; an empty or null result yields null.
        List<GiftTable> list = db.findAllByWhere(GiftTable.class,
                "date!='0' ORDER BY date DESC limit 1");
        if (null != list && list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    public static boolean updateGiftReceivedState(String date,
            final boolean isReceived) {
        if (TextUtils.isEmpty(date))
            return false;
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return false;
        // The date is the id, so when no row has that date the method returns false without
        // writing.
        GiftTable giftTable = db.findById(date, GiftTable.class);
        if (giftTable == null)
            return false;
        giftTable.setIsReceived(isReceived);
        db.update(giftTable);
        return true;
    }

    public static boolean addGiftTable(String date, String gmTitle,
            String gmDesc, String gmType, final String actionId,
            final String openUrl, final String bigImgUrl,
            final boolean isReceived) {
        GiftTable giftTable = new GiftTable(date, gmTitle, gmDesc, gmType,
                actionId, openUrl, bigImgUrl, isReceived);
        return addGiftTable(giftTable);
    }

    public static boolean addGiftTable(GiftTable giftTable) {
        if (null == giftTable)
            return false;
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return false;
        // Returns true whether a row was inserted or replaced.
        GiftTable item = db.findById(giftTable.getDate(),
                GiftTable.class);
        if (item == null)
            db.save(giftTable);
        else
            db.update(giftTable);
        return true;
    }
}
