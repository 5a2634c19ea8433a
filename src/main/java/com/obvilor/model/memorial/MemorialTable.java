/*
 * Entity for the MEMORIAL_DAY table, with createTime as the id column that MemorialDAO uses for
 * every keyed lookup, update and delete. All eight fields are strings. Every setter except
 * setStatus passes a non-null check on its argument to LogConfig.Assert before storing the value.
 */
package com.obvilor.model.memorial;

import com.obvilor.config.LogConfig;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "MEMORIAL_DAY")
public class MemorialTable {

    /**
     * Its setter runs no check, so null may be stored here, unlike the other fields.
     */
    private String status;
    /**
     * This is the primary key: two records with the same createTime address the same row.
     */
    @Id(column = "createTime")
    private String createTime;
    private String lastModifyTime;
    private String memorialDate;
    private String userType;
    private String notifyType;
    private String calendarType;
    private String title;

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        // Changing createTime on a loaded record sends later update or delete calls to the row
        // with the new key.
        LogConfig.Assert(createTime != null);
        this.createTime = createTime;
    }
    public String getLastModifyTime() {
        return lastModifyTime;
    }
    public void setLastModifyTime(String lastModifyTime) {
        LogConfig.Assert(lastModifyTime != null);
        this.lastModifyTime = lastModifyTime;
    }
    public String getMemorialDate() {
        return memorialDate;
    }
    public void setMemorialDate(String memorialDate) {
        LogConfig.Assert(memorialDate != null);
        this.memorialDate = memorialDate;
    }
    public String getUserType() {
        return userType;
    }
    public void setUserType(String userType) {
        LogConfig.Assert(userType != null);
        this.userType = userType;
    }
    public String getNotifyType() {
        return notifyType;
    }
    public void setNotifyType(String notifyType) {
        LogConfig.Assert(notifyType != null);
        this.notifyType = notifyType;
    }
    public String getCalendarType() {
        return calendarType;
    }
    public void setCalendarType(String calendarType) {
        LogConfig.Assert(calendarType != null);
        this.calendarType = calendarType;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        LogConfig.Assert(title != null);
        this.title = title;
    }
}
