/*
 * Static helpers that store, clear and list sign-in records in the FinalDb database from
 * DBManager. Each method fetches the database itself and returns false or null when none is
 * available.
 */
package com.obvilor.model.signin;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SignInDAO {

	public static boolean addSignInTable(SignInTable newItem) {

        boolean bResult = false;

	    FinalDb finalDb = DBManager.getInstance().getDB();
	    if (null == finalDb || null == newItem) return bResult;

        // The table name is the record's id, so an existing row with the same name makes the add
        // return false rather than overwrite it.
        SignInTable item = finalDb.findById(newItem.getTableName(), SignInTable.class);
        if (null != item) {
            bResult = false;
        } else {
            finalDb.save(newItem);
            bResult = true;
        }
        return bResult;
	}

	public static boolean deleteTable() {

        boolean bResult = false;

	    FinalDb finalDb = DBManager.getInstance().getDB();
	    if (null == finalDb) return bResult;

	    finalDb.deleteAll(SignInTable.class);
        bResult = true;
        return bResult;
	}

    public static List<SignInTable> selectAll(boolean isSelf) {

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return null;

        List<SignInTable> list = null;

        if (isSelf) {
            // isSelf is stored as '1' or '0'; rows come back ordered by day, ascending.
            list = finalDb.findAllByWhere(SignInTable.class, "isSelf='1'", "day ASC");
        } else {
            list = finalDb.findAllByWhere(SignInTable.class, "isSelf='0'", "day ASC");
        }

        return list;
    }
}
