/*
 * Stores forum messages locally, each keyed by its date string. The methods share the FinalDb
 * handle from DBManager and return false or null, or do nothing, when the handle or a required
 * argument is missing. addMsg inserts or updates, updateMsg changes only existing rows, and
 * removal or selection can go by key, object, user id or a lastViewDate cutoff, with the full list
 * ordered by date descending.
 */
package com.obvilor.model.bbs;

import android.database.DatabaseUtils;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MsgDAO 
{	
	/**
     *  获取键(唯一)
     * @param date 日期
     * @return 键值
     */
    public static String getKey(String date)
    {
        // The key is the date string unchanged, so two messages with the same date share one row.
        return date;
    }
        
	/**
     *  添加消息
     * @param data 信息
     * @return 是否成功增加消息
     */
	public static boolean addMsg(MsgTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if (data != null && db != null)
	    {
	        // A row with this date is updated if it exists and saved otherwise, so the method
	        // returns true on either path.
	        String key = getKey(data.getDate());
	        MsgTable oldData = db.findById(key, MsgTable.class);
	        if (oldData != null)
	        {            
	            // 已经存在，更新消息
	            db.update(data);
	        }
	        else
	        {            
	            // 否则，增加消息
	            db.save(data);
	        }
	
	        result = true;
	    }

	    return result;
	}
	
	/**
     *  删除消息(通过键值)
     * @param key 键值
     * @return 是否成功删除消息
     */
	public static boolean deleteMsg(String key) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if (key != null && db != null)
	    {
	        // True is returned whether or not a row with this key existed.
	        db.deleteById(MsgTable.class, key);
	        result = true;
	    }
	
	    return result;
	}
    
    /**
     *  删除消息(通过最后可见日期)
     *  @param lastViewDate 最后的可见日期
     * @return 是否成功删除消息
     */
	public static boolean deleteMsg(long lastViewDate) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if (db != null)
	    {
	        // The cutoff is a long appended as a number, so no quoting is needed; e.g. 1000 gives
	        // lastViewDate<1000 and removes rows whose value is strictly below it.
	        String where = " lastViewDate"+"<"+lastViewDate;
	        db.deleteByWhere(MsgTable.class, where);
	        result = true;
	    }
	
	    return result;
	}
	
	/**
     *  删除消息
     * @param data 要删除的消息
     * @return 是否成功删除
     */
	public static boolean deleteMsg(MsgTable data)
	{   
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if (data != null && db != null)
	    {
	        db.delete(data);
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
     *  删除所有
     */
	public static void deleteAll() 
	{       
	    FinalDb db = DBManager.getInstance().getDB();
	    if (db != null)
	    {
	        db.deleteAll(MsgTable.class);
	    }
	}
	
	/**
     *  更新消息
     * @param data 要更新的消息
     * @return 是否更新成功
     */
	public static boolean updateMsg(MsgTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if (data != null && db != null)
	    {
	        String key = getKey(data.getDate());
	        // Unlike addMsg, a missing row makes this return false instead of inserting one.
	        MsgTable old = db.findById(key, MsgTable.class);
	        if(old!=null)
	        {
	            // 更新消息
	            db.update(data);
	            result = true;
	        }
	    }
	
	    return result;
	}
	
	/**
     *  查找消息
     * @param key 键值
     * @return 查找到的消息
     */
	public static MsgTable selectByKey(String key) 
	{  
	    FinalDb db = DBManager.getInstance().getDB();
	    if (key != null && db != null)
	    {
	        MsgTable data = db.findById(key, MsgTable.class);
	        return data;
	    }
	
	    return null;
	}
	
	/**
     *  查找消息
     * @param userId 用户索引
     * @return 查找到的消息列表
     */
	public static List<MsgTable> selectByUserId(String userId)
	{   
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    // A null userId becomes the text null through String.valueOf before quoting.
	    String where = " userId"+"="+DatabaseUtils.sqlEscapeString(String.valueOf(userId));
	    List<MsgTable> MsgList = db.findAllByWhere(MsgTable.class, where);
	    
	    return MsgList;
	}
	
	/**
     *  查找消息
     * @param lastDate 最后时间
     * @return 查找到的消息列表
     */
	public static List<MsgTable> selectByLastViewDate(long lastDate)
	{   
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    // Same strict less-than cutoff as deleteMsg(long), so the two calls select and delete the
	    // same rows.
	    String where = " lastViewDate"+"<"+lastDate;
	    List<MsgTable> MsgList = db.findAllByWhere(MsgTable.class, where);
	    
	    return MsgList;
	}
	
	/**
     *  查找全部
     * @return 按日期逆序的消息列表
     */
	public static List<MsgTable> selectAll()
	{   
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    // Newest-first order relies on the stored date values sorting in that order.
	    List<MsgTable> MsgList = db.findAll(MsgTable.class,"date DESC");
	    
	    return MsgList;
	}
}
