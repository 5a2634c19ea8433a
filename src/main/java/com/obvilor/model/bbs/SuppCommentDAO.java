/*
 * Records locally whether a comment has been supported, one row per comment key. All methods take
 * the FinalDb handle from DBManager. Add inserts only new keys, update changes only existing ones,
 * and deletion goes by a single key, by every comment under one post, or for the whole table.
 */
package com.obvilor.model.bbs;

import android.database.DatabaseUtils;

import com.obvilor.storage.DBManager;

import net.tsz.afinal.FinalDb;

public class SuppCommentDAO 
{
	/**
     *  添加评论支持表
     * @param data 评论支持数据
     * @return 是否成功增加
     */
	public static boolean addSuppComment(SuppCommentTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(data!=null&&db!=null)
	    {
	        // An existing key keeps its stored value and false is returned; updateSuppComment is
	        // the path for changing it.
	        SuppCommentTable oldData = db.findById(data.getKey(), SuppCommentTable.class);
	        if(oldData==null)
	        {
	            // 否则，增加数据
	            db.save(data);
	            result = true;
	        }  
	    }
	
	    return result;
	}
	
	/**
     *  更新评论支持表
     * @param data 评论支持数据
     * @return 是否成功更新
     */
	public static boolean updateSuppComment(SuppCommentTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(data!=null&&db!=null)
	    {        
	        SuppCommentTable old = db.findById(data.getKey(), SuppCommentTable.class);
	        if(old!=null)
	        {
	            // 更新数据
	            db.update(data);
	            result = true;
	        }
	    }
	
	    return result;
	}
	
	/**
     *  删除评论支持表
     * @param key 评论唯一键
     * @return 是否成功删除
     */
	public static boolean deleteSuppComment(String key) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(key!=null&&db!=null)
	    {   
	        // True even when no row had this key.
	        db.deleteById(SuppCommentTable.class, key);
	        result = true;
	    }
	
	    return result;
	}
	
	/**
     *  删除某个话题下的评论支持表
     * @param topic 话题类型
     * @param postId 话题索引
     * @return 是否成功删除
     */
	public static boolean deleteSuppComment(String topic,long postId) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db!=null)
	    {   
	    	// Matches keys beginning with topic_postId, and the second condition requires that the
	    	// character right after that prefix is not a digit; e.g. for news and 1, the key
	    	// news_1_5 is removed but news_12_3, which belongs to post 12, is kept.
	    	String key = topic+"_"+postId+"%";
	    	String where = " key"+" LIKE "+DatabaseUtils.sqlEscapeString(key)
	    			+" AND substr(key, length("+DatabaseUtils.sqlEscapeString(topic+"_"+postId)+")+1, 1) NOT BETWEEN '0' AND '9'";
	        db.deleteByWhere(SuppCommentTable.class, where);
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
	    if(db!=null)
	    {
	        db.deleteAll(SuppCommentTable.class);
	    }
	}
	
	/**
     *  查找
     * @param key 评论唯一键
     * @return 查找到的数据
     */
	public static SuppCommentTable selectByKey(String key) 
	{
	    FinalDb db = DBManager.getInstance().getDB();
	    if(key!=null&&db!=null)
	    {
	        SuppCommentTable data = db.findById(key, SuppCommentTable.class);
	        return data;
	    }
	
	    return null;
	}
}
