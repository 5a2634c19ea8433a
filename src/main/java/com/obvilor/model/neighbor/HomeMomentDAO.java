/*
 * Insert-only adds, paged reads and deletes by id for HomeMomentTable rows, keyed by date, through
 * DBManager's FinalDb.
 */
package com.obvilor.model.neighbor;

import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeMomentDAO {

    public static boolean addHomeMoment(HomeMomentTable homeMoment) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null || homeMoment == null)
            return false;
        HomeMomentTable item = db.findById(homeMoment.getDate(),
                HomeMomentTable.class);
        // An existing row with the same date makes the add return false instead of overwriting it.
        if (item != null)
            return false;
        db.save(homeMoment);
        return true;
    }

    public static List<HomeMomentTable> selectAll(int start, int count) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return null;
        // Newest date first, skipping date 0. For example, start 20 and count 10 build "limit
        // 20,10", which returns the 21st to 30th rows.
        List<HomeMomentTable> list = db.findAllByWhere(HomeMomentTable.class,
                "date!=0 ORDER BY date DESC limit " + start + "," + count);

        return list;
    }

    public static boolean deleteHomeMoment(String id) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null || TextUtils.isEmpty(id))
            return false;
        // Returns true whether or not a row had that id.
        db.deleteById(HomeMomentTable.class, id);
        return true;
    }
}
