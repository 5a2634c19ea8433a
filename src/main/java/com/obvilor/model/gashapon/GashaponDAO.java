/*
 * Stores egg rows keyed by egg id and award rows keyed by their own key in the FinalDb from
 * DBManager. It provides add-if-absent, update-if-present, whole-table deletes and lookups. Award
 * rows can be found either by a ready key or by an egg id and award id pair turned into a key by
 * GashaponFileManager.getAwardKey. Unlike selectAllEggList, selectEggList returns an empty list
 * rather than null when the database or id list is missing.
 */
package com.obvilor.model.gashapon;

import android.text.TextUtils;

import com.obvilor.service.gashapon.GashaponFileManager;
import com.obvilor.storage.DBManager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class GashaponDAO {
    public static boolean addEgg(GashaponEggTable table) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || table == null) {
            return false;
        }

        GashaponEggTable mines = msg_db.findById(table.getEggId(),
                GashaponEggTable.class);
        if (mines == null) {
            msg_db.save(table);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Duplicate keys return false and leave the stored award untouched.
     */
    public static boolean addAward(GashaponAwardTable table) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || table == null) {
            return false;
        }

        GashaponAwardTable mines = msg_db.findById(table.getKey(),
                GashaponAwardTable.class);
        if (mines == null) {
            msg_db.save(table);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Clears every egg row at once; award rows stay until deleteAwardTable is called.
     */
    public static boolean deleteEggTable() {
        FinalDb table_db = DBManager.getInstance().getDB();
        if (table_db == null) {
            return false;
        }
        table_db.deleteAll(GashaponEggTable.class);
        return true;
    }

    public static boolean deleteAwardTable() {
        FinalDb table_db = DBManager.getInstance().getDB();
        if (table_db == null) {
            return false;
        }
        table_db.deleteAll(GashaponAwardTable.class);
        return true;
    }


    public static boolean updateEgg(GashaponEggTable table) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || table == null) {
            return false;
        }

        GashaponEggTable mines = msg_db.findById(table.getEggId(),
                GashaponEggTable.class);
        if (mines == null) {
            return false;
        } else {
            msg_db.update(table);
        }
        return true;
    }

    /**
     * Reads the egg, sets the twisted flag and writes it back through updateEgg, which looks the
     * row up again. A missing or empty id does nothing, and the update result is not reported.
     */
    public static void updateEggTwisted(String eggId) {
        GashaponEggTable eggTable = selectEgg(eggId);
        if(eggTable != null){
            eggTable.setIsTwisted(true);
            updateEgg(eggTable);
        }
    }

    public static boolean updateAward(GashaponAwardTable table) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || table == null) {
            return false;
        }

        GashaponAwardTable mines = msg_db.findById(table.getKey(),
                GashaponAwardTable.class);
        if (mines == null) {
            return false;
        } else {
            msg_db.update(table);
        }
        return true;
    }


    public static GashaponEggTable selectEgg(String eggId) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || TextUtils.isEmpty(eggId)) {
            return null;
        }
        return msg_db.findById(eggId, GashaponEggTable.class);
    }

    public static List<GashaponEggTable> selectAllEggList() {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null) {
            return null;
        }
        return msg_db.findAll(GashaponEggTable.class);
    }

    /**
     * Looks up each id in turn and keeps the input order. Ids with no row are skipped and a
     * repeated id adds the egg again, so ["a","x","a"] with no row x gives two copies of egg a.
     */
    public static List<GashaponEggTable> selectEggList(List<String> eggIds) {
        List<GashaponEggTable> eggs = new ArrayList<GashaponEggTable>();
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || eggIds == null) {
            return eggs;
        }
        for (String eggId : eggIds) {
            GashaponEggTable egg = msg_db.findById(eggId, GashaponEggTable.class);
            if (egg != null) {
                eggs.add(egg);
            }
        }
        return eggs;
    }

    // awards
    public static GashaponAwardTable selectAward(String awardId) {
        // Treats awardId itself as the row key; the two-argument overload instead derives the key
        // from an egg id and an award id.
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || TextUtils.isEmpty(awardId)) {
            return null;
        }
        return msg_db.findById(awardId, GashaponAwardTable.class);
    }

    /**
     * Returns null when either id is null or empty, before any key is built.
     */
    public static GashaponAwardTable selectAward(String eggId, String awardId) {
        FinalDb msg_db = DBManager.getInstance().getDB();
        if (msg_db == null || TextUtils.isEmpty(eggId) || TextUtils.isEmpty(awardId)) {
            return null;
        }
        return msg_db.findById(GashaponFileManager.getAwardKey(eggId, awardId), GashaponAwardTable.class);
    }
}
