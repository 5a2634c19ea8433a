/*
 * Database-mapped task record for table TASK, with the type string as primary key and a count of
 * how many times the task was finished.
 */
package com.obvilor.model.task;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "TASK")
public class TaskTable {

    @Id(column = "type")
    private String type;

    private int finishTimes;

    public TaskTable() {

    }

    public TaskTable(String something, int times) {
        type = something;
        finishTimes = times;
    }

    public void setType(String something) {
        type = something;
    }

    public String getType() {
        return type;
    }

    public void setFinishTimes(int times) {
        finishTimes = times;
    }

    public int getFinishTimes() {
        return finishTimes;
    }
}
