/*
 * Static helpers read and write achievement rows through the shared FinalDb handle from DBManager,
 * keyed by the achievement type string. Every method fetches the handle first and returns null or
 * false when none is available, so callers must treat those results as meaning either "no
 * database" or "no row". Writers that change a row first load it by type, so update, increment and
 * state changes only touch rows that already exist, while add refuses to overwrite one.
 */
package com.obvilor.model.achievement;

import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AchievementDAO 
{
	// 获取成就列表
	public static List<AchievementTable> getAllAchievementList()
	{		
		// A null handle yields null, not a list.
		FinalDb db = DBManager.getInstance().getDB();
        if(db == null)
        	return null;
        
        return db.findAll(AchievementTable.class);
	}
	
	// 获取成就信息
	public static AchievementTable getAchievementByType(String type)
    {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null) 
        	return null;

        return db.findById(type, AchievementTable.class);
    }
    
    // 增加成就完成次数
    public static boolean increaseAchievementTimes(String type)
    {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null) 
        	return false;

        // Read-modify-write: load the row, add one to its count and write it back; e.g. a stored
        // count of 2 becomes 3. An unknown type returns false and creates nothing.
        AchievementTable data = db.findById(type, AchievementTable.class);
        if (data == null) 
        	return false;
        
        int times = data.getFinishTimes() + 1;
        data.setFinishTimes(times);
        db.update(data);
        
        return true;
    }
    
    // 设置成就为已领奖状态
    public static boolean setStateByType(String type)
    {
        FinalDb db = DBManager.getInstance().getDB();
        if (db == null) 
        	return false;

        AchievementTable data = db.findById(type, AchievementTable.class);
        if (data == null) 
        	return false;
        
        // Only the state changes here; the other fields keep the values just loaded.
        data.setState(AchievementProtocol.StateType.AWARDED.toString());
        db.update(data);
        
        return true;
    }
    
	// 更新成就信息
	public static boolean updateAchievement(AchievementTable data)
    {
		boolean result = false;
        FinalDb db = DBManager.getInstance().getDB();
        if (db != null)
        {
            // The existing row only serves as an existence check; the caller's object, with every
            // one of its fields, is what gets written.
            AchievementTable oldData = db.findById(data.getType(), AchievementTable.class);
            if (oldData != null)
            {
            	db.update(data);
            	result = true;
            }
        }

        return result;
    }
	
	// 增加成就
	public static boolean addAchievement(String type, int times, String state, String isMaleShow, String isFemaleShow)
    {
		boolean result = false;
        FinalDb db = DBManager.getInstance().getDB();
        if (db != null)
        {
            AchievementTable newData = new AchievementTable(type, times, state, isMaleShow, isFemaleShow);
            // An existing row for this type is left as it is and false is returned, so add never
            // overwrites a stored row.
            AchievementTable oldData = db.findById(type, AchievementTable.class);
            if(oldData == null)
            {
            	db.save(newData);
            	result = true;
            }
        }

        return result;
    }
    
	// 删除成就
	public static boolean deleteAchievement(String type)
    {
		boolean result = false;
        FinalDb db = DBManager.getInstance().getDB();
        if (db != null)
        {
            // Looking the row up first lets the result report whether a row was actually removed.
            AchievementTable data = db.findById(type, AchievementTable.class);
            if(data != null)
            {
                db.deleteById(AchievementTable.class, type);
                result = true;
            }
        }

        return result;
    }
}
