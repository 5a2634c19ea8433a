/*
 * Keeps NeighborTable rows keyed by cid in DBManager's FinalDb and returns false or null when the
 * handle is missing. addNeighbor only inserts and updateNeighbor only replaces; each returns false
 * when the cid's presence is the opposite of what it needs, so callers choose one by whether the
 * row already exists. The list reads return only rows flagged isNeighbor, in seq order.
 */
package com.obvilor.model.neighbor;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class NeighborDAO {

    public static boolean addNeighbor(NeighborTable neighborTable) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null || neighborTable == null)
            return false;
        NeighborTable item = db.findById(neighborTable.getCid(),
                NeighborTable.class);
        if (item != null)
            return false;
        db.save(neighborTable);
        return true;
    }

    public static boolean updateNeighbor(NeighborTable neighborTable) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null || neighborTable == null)
            return false;
        NeighborTable item = db.findById(neighborTable.getCid(),
                NeighborTable.class);
        if (item == null)
            return false;
        db.update(neighborTable);
        return true;
    }

    public static boolean updateNeighborSeq(String cid, int seq) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return false;
        // Reloads the stored row and changes only seq, so the other columns keep their saved
        // values rather than those of any copy held in memory.
        NeighborTable item = db.findById(cid, NeighborTable.class);
        if (item == null)
            return false;
        item.setSeq(seq);
        db.update(item);
        return true;
    }

    //按seq升序排列
    public static List<NeighborTable> selectAllNeighbor() {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return null;
        List<NeighborTable> list = db.findAllByWhere(NeighborTable.class,
                "isNeighbor=" + "'" + 1 + "'", "seq ASC");
        return list;
    }

    public static List<NeighborTable> selectTop10Neighbor() {
        List<NeighborTable> list = selectAllNeighbor();
        // Lists of 10 or fewer come back whole; longer ones are cut to a subList view of the first
        // 10, backed by the fetched list.
        if (list != null && 10 < list.size())
            list = list.subList(0, 10);

        return list;
    }

    public static NeighborTable selectNeighbor(final long cid) {
        // The long is turned into its decimal string to match the String id; for example, 42
        // becomes "42".
        return selectNeighbor(String.valueOf(cid));
    }

    public static NeighborTable selectNeighbor(final String cid) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return null;
        NeighborTable neighbor = db.findById(cid, NeighborTable.class);
        return neighbor;
    }

    public static boolean deleteNeighbor(String cid) {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null)
            return false;
        // Returns true whenever the database exists, even if no row had that cid.
        db.deleteById(NeighborTable.class, cid);
        return true;
    }
}
