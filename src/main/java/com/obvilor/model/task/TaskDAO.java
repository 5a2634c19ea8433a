/*
 * Static create, read, update and delete helpers for TaskTable rows, each keyed by the task's type
 * string. Every method fetches the FinalDb from DBManager on each call. It returns null or false
 * when the database is missing or the target row does not exist, so callers can tell a no-op from
 * a success.
 */
package com.obvilor.model.task;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class TaskDAO {

    public static List<TaskTable> getAllTaskList() {

        List<TaskTable> taskList = null;

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return taskList;

        taskList = finalDb.findAll(TaskTable.class);

        return taskList;
    }

    public static TaskTable getTaskByType(String type) {

        TaskTable item = null;

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return item;

        item = finalDb.findById(type, TaskTable.class);

        return item;
    }

    public static boolean increaseTaskTimes(String type) {

	    boolean bResult = false;

	    FinalDb finalDb = DBManager.getInstance().getDB();
	    if (null == finalDb) return bResult;

	    TaskTable item = finalDb.findById(type, TaskTable.class);
	    if (null == item) return bResult;

	    // Read, add one, write back: a row with finishTimes 2 is stored with 3, and an unknown
	    // type returns false without creating a row.
	    int finish_times = item.getFinishTimes() + 1;
	    item.setFinishTimes(finish_times);
	    finalDb.update(item);

	    bResult = true;

        return bResult;
    }

    public static boolean updateTask(TaskTable table) {

        boolean bResult = false;

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return bResult;

        // The lookup only confirms that a row with this type exists; the update then writes the
        // caller's object, not the fetched one.
        TaskTable item = finalDb.findById(table.getType(), TaskTable.class);
        if (null == item) return bResult;

        finalDb.update(table);
        bResult = true;
        return bResult;
    }

    public static boolean deleteTask(String type) {

        boolean bResult = false;

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return bResult;

        TaskTable item = finalDb.findById(type, TaskTable.class);
        if (null == item) return bResult;

        // The row is removed by its type string, the same key used for the existence check above.
        finalDb.deleteById(TaskTable.class, type);
        bResult = true;
        return bResult;
    }

    public static boolean addTask(String something, int finishTimes) {

        boolean bResult = false;

        FinalDb finalDb = DBManager.getInstance().getDB();
        if (null == finalDb) return bResult;

        // The row is built before the existence check but saved only when no row with this type
        // exists, so addTask never overwrites an existing count.
        TaskTable newItem = new TaskTable(something, finishTimes);

        TaskTable item = finalDb.findById(something, TaskTable.class);
        if (null != item) {
            bResult = false;
        } else {
            finalDb.save(newItem);
            bResult = true;
        }

        return bResult;
    }
}
