/*
 * Static access to MEMORIAL_DAY rows through the DBManager FinalDb, with createTime as the key for
 * find, update and delete. Most methods pass whether the handle is non-null to LogConfig.Assert
 * and still return false or null when it is missing. modifyMemorialDay and deleteMemorialDay also
 * pass the result of contains(createTime) to LogConfig.Assert, but they issue their write whatever
 * that result is.
 */
package com.obvilor.model.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MemorialDAO {

    /**
     * Calls deleteAll, like clear below.
     */
    public static boolean deleteTable() {
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db == null)
            return false;
        db.deleteAll(MemorialTable.class);
        return true;
    }

    public static boolean clear() {
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db == null)
            return false;
        db.deleteAll(MemorialTable.class);
        return true;
    }

    public static boolean contains(String createTime) {
        boolean isContained = false;
        // Any exception from the lookup is swallowed and leaves isContained false, so an error
        // reads the same as "not present".
        try {
            FinalDb db = DBManager.getInstance().getDB();
            LogConfig.Assert(db != null);
            if(db == null)
                return false;
            if(db.findById(createTime, MemorialTable.class) != null )
                isContained = true;
        } catch (Exception e) {
        }
        return isContained;
    }

    public static MemorialTable getMemorialTable(String createTime) {
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db == null)
            return null;
        return  db.findById(createTime, MemorialTable.class);
    }

    public static List<MemorialTable> getListAscendingByCreateTime() {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null) {
            return null;
        }
        // Passes "createTime ASC" as the order clause and returns every row, with no filter.
        return db.findAll(MemorialTable.class, "createTime ASC");//升序
    }

    public static boolean addMemorialDay(MemorialTable memorialTable) {
        FinalDb db = DBManager.getInstance().getDB();
        if(db == null || memorialTable == null)
            return false;
        // Saves without checking for an existing row with the same createTime, unlike the modify
        // and delete paths below, which expect one.
        db.save(memorialTable);
        return true;
    }

    public static boolean modifyMemorialDay(MemorialTable memorialTable) {
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db == null) {
            return false;
        }
        // memorialTable must be non-null, since getCreateTime is called on it; the update is
        // matched by createTime.
        LogConfig.Assert(contains(memorialTable.getCreateTime()));
            db.update(memorialTable);

        return true;
    }

    public static boolean deleteMemorialDay(MemorialTable memorialTable) {
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db == null)
            return false;
        LogConfig.Assert(contains(memorialTable.getCreateTime()));
        // Deletes by id only, so the other fields of memorialTable play no part here.
        db.deleteById(MemorialTable.class, memorialTable.getCreateTime());

        return true;
    }
}
