/*
 * Stores forum posts locally, keyed by the topic text joined with the numeric postId. Every method
 * first fetches the FinalDb handle from DBManager and returns false, null or -1, or does nothing,
 * when it is absent. Posts can be added only when new and updated only when present, and they can
 * be deleted or fetched by key, by topic and id, by lastViewDate cutoff, by author or by draft
 * flag. A few methods run raw SQL against POST_TABLE through findDbModelBySQL to read a single
 * column or the largest postId.
 */
package com.obvilor.model.bbs;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class PostDAO 
{
    
	/**
     *  获取键(唯一)
     * @param topic 话题
     * @param postId 索引
     * @return 键值
     */
    public static String getKey(String topic,long postId)
    {
        // Plain concatenation with no separator; e.g. topic news and postId 12 give news12, and
        // topic news1 with postId 2 gives the same key.
        return topic+postId;
    }
    
    /**
     *  构建话题
     * @param model 数据库模型
     * @return 构建后的话题
     */
    private static PostTable buildPost(DbModel model)
    {
    	// Copies each column of a raw query row into a PostTable by name; the picArr column fills
    	// the picture name list, and the key is rebuilt the same way getKey builds it.
    	PostTable data = new PostTable();
    	data.setPostId(model.getLong("postId"));
	    data.setTopic(model.getString("topic"));		    
	    data.setType(model.getString("type"));
	    data.setQuality(model.getString("quality"));
	    data.setState(model.getString("state"));
	    data.setLastUpdateDate(model.getString("lastUpdateDate"));
	    data.setDate(model.getString("date"));
	    data.setTitle(model.getString("title"));
	    data.setContent(model.getString("content"));
	    data.setPicUrlNameArr(model.getString("picArr"));
	    data.setSupportNum(model.getInt("supportNum"));		    
	    data.setCommentNum(model.getInt("commentNum"));
	    data.setHotness(model.getInt("hotness"));
	    data.setAuthorId(model.getString("authorId"));
	    data.setAuthorSex(model.getString("authorSex"));
	    data.setAuthorName(model.getString("authorName"));
	    data.setKey(data.getTopic()+data.getPostId());
		return data;
    }
    
    /**
     *  添加话题
     * @param data 话题
     * @return 是否成功增加
     */
	public static boolean addPost(PostTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(data!=null&&db!=null)
	    {
	        String key = getKey(data.getTopic(),data.getPostId());
	        // An existing key leaves the stored post untouched and returns false.
	        PostTable oldData = db.findById(key, PostTable.class);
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
     *  更新话题
     * @param data 更新的话题数据
     * @return 是否成功更新
     */
	public static boolean updatePost(PostTable data) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(data!=null&&db!=null)
	    {
	    	String key = getKey(data.getTopic(),data.getPostId());	    	
	        // The key is recomputed from topic and postId, so the row updated is the one those two
	        // fields name.
	        PostTable old = db.findById(key, PostTable.class);    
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
     *  根据主题和索引删除话题
     * @param key 键值(话题+索引)
     * @return 是否成功删除
     */
	public static boolean deletePost(String key) 
	{    
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(key!=null&&db!=null)
	    {   
	        // True even when no row had this key.
	        db.deleteById(PostTable.class, key);
	        result = true;
	    }
	
	    return result;
	}
	
	/**
     *  删除话题
     * @param topic 话题类型
     * @param postId 话题索引
     * @return 是否成功删除
     */
	public static boolean deletePost(String topic,long postId)
	{   
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    // Rejects a null or empty topic and negative ids; the match goes by the topic and postId
	    // columns rather than the combined key.
	    if(topic!=null&& !TextUtils.equals("",topic)&&postId>=0&&db!=null)
	    {
	        String where = " topic="+DatabaseUtils.sqlEscapeString(topic)+" AND postId = "+postId;
	        db.deleteByWhere(PostTable.class, where);
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
     *  删除话题
     * @param lastViewDate 最后可见日期
     * @return 是否成功删除
     */
	public static boolean deletePost(long lastViewDate)
	{   
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db!=null)
	    {
	        // Strict less-than on lastViewDate, the same cutoff selectByLastViewDate uses.
	        String where = " lastViewDate"+"<"+lastViewDate;
	        db.deleteByWhere(PostTable.class, where);
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
     *  删除话题
     * @param data 要删除的数据
     * @return 是否成功删除
     */
	public static boolean deletePost(PostTable data)
	{   
		boolean result = false;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(data!=null&&db!=null)
	    {
	        // True whenever both data and handle are present, whatever FinalDb found to delete.
	        db.delete(data);
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
     *  查找话题
     * @param key 查找健值
     * @return 查找到的数据
     */
	public static PostTable selectByKey(String key) 
	{
	    FinalDb db = DBManager.getInstance().getDB();
	    if(key!=null&&db!=null)
	    {
	        PostTable data = db.findById(key, PostTable.class);
	        return data;
	    }
	
	    return null;
	}
	
	/**
     *  根据主题和索引查找话题
     * @param topic 话题类型
     * @param postId 话题索引
     * @return 查找到的数据
     */
	public static PostTable selectByTopicAndPostId(String topic,long postId) 
	{
		PostTable data = null;
	    FinalDb db = DBManager.getInstance().getDB();
	    // Only the first matching row is returned; a negative postId or no match gives null.
	    if(postId>=0&&db!=null)
	    {
	        String where ="topic="+DatabaseUtils.sqlEscapeString(String.valueOf(topic))+" AND postId = "+postId;	    	
	        List<PostTable> Posts = db.findAllByWhere(PostTable.class,where);
	        if(Posts.size()>0)
            {
	            data = Posts.get(0);
            }
	    }
	
	    return data;
	}
	
	/**
     *  查找话题列表
     * @param lastViewDate 可见日期
     * @return 查找到的数据列表
     */
	public static List<PostTable> selectByLastViewDate(long lastViewDate)
	{   
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    String where = " lastViewDate"+"<"+lastViewDate;
	    List<PostTable> PostList = db.findAllByWhere(PostTable.class, where);
	    
	    return PostList;
	}
	
	/**
     *  查找草稿
     * @param topic 话题类型
     * @return 查找到的草稿数据
     */
	public static PostTable selectPostDraft(String topic)
	{   
	    PostTable data = null;
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db!=null)
	    {
	        // Drafts are rows whose isDraft column holds the text true; e.g. topic news gives
	        // isDraft='true' AND topic='news', and only the first draft found is returned.
	        String where =" isDraft="+"'"+String.valueOf(true)+"'";
	        where+=" AND topic="+DatabaseUtils.sqlEscapeString(String.valueOf(topic));	        
	        List<PostTable> Posts = db.findAllByWhere(PostTable.class,where);
	        if(Posts.size()>0)
	        {
	            data = Posts.get(0);
	        }
	    }
	
	    return data;
	}
	
	/**
     *  查找发表
     * @param userId 发表人索引
     * @return 查找到的话题列表
     */
	public static List<PostTable> selectPostByUserId(String userId)
	{   
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    // Matches posts by authorId; a null userId is searched as the text null.
	    String where = " authorId"+"="+DatabaseUtils.sqlEscapeString(String.valueOf(userId));	    
	    List<PostTable> PostList = db.findAllByWhere(PostTable.class, where);
	    
	    return PostList;
	}
	
	/**
     *  删除话题草稿
     * @param topic 话题名字
     */
	public static void deletePostDraft(String topic)
	{
		 FinalDb db = DBManager.getInstance().getDB();
		 if(db!=null)
		 {
			 // Same draft condition as selectPostDraft, but every matching draft of the topic is
			 // removed.
			 String where =" isDraft="+"'"+String.valueOf(true)+"'";
			 where+=" AND topic="+DatabaseUtils.sqlEscapeString(String.valueOf(topic));  		
			 db.deleteByWhere(PostTable.class,where);
		 }
	}
    
    /**
     *  查询最大话题索引
     * @return 最大话题索引
     */
	public static long selectMaxPostId()
	{
		// Starts at -1 so that a missing handle or a missing result row returns -1 instead of a
		// postId.
		long result = -1;
		FinalDb db = DBManager.getInstance().getDB();
		if(db!=null)
		{
			// Largest postId across all topics, not within one topic; the alias maxPostId is the
			// name read back below.
			String sql="SELECT MAX(postId) AS maxPostId FROM POST_TABLE";
			DbModel model = db.findDbModelBySQL(sql);
			if(model!=null)
			{
				result =  model.getLong("maxPostId");
			}			
		}
		
		return result;
	}
	
	/**
     *  获取话题的名字
     * @param topic 话题类型
     * @param postId 话题索引
     * @return 话题的名字
     */
	public static String selectPostTitle(String topic,long postId)
	{
		String result = null;
		// Any exception while querying is printed and the method returns null; selectPostContent
		// has no such catch, so its exceptions reach the caller.
		try
		{
			FinalDb db = DBManager.getInstance().getDB();
			if(db!=null)
			{
				String sql="SELECT title from POST_TABLE WHERE topic="+DatabaseUtils.sqlEscapeString(String.valueOf(topic))+" AND postId="+postId;
				DbModel model = db.findDbModelBySQL(sql);
				if(model!=null)
				{
					result = model.getString("title");
				}			
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return result;
	}
	
	/**
     *  获取话题的内容
     * @param topic 话题类型
     * @param postId 话题索引
     * @return 话题的内容
     */
	public static String selectPostContent(String topic,long postId)
	{
		String result = null;
		FinalDb db = DBManager.getInstance().getDB();
		if(db!=null)
		{
			// Reads only the content column; when findDbModelBySQL gives no model, the result
			// stays null.
			String sql="SELECT content from POST_TABLE WHERE topic="+DatabaseUtils.sqlEscapeString(String.valueOf(topic))+" AND postId="+postId;
			DbModel model = db.findDbModelBySQL(sql);
			if(model!=null)
			{
				result = model.getString("content");
			}			
		}
		
		return result;
	}
	
	/**
     *  获取某个发表者的某段时间内的发表,按日期逆序
     * @param authorId 发表者索引
     * @param date 时间
     * @param pageSize 数量
     * @return 发表数据列表
     */
	public static List<PostTable> selectMyPostList(String authorId,String date, int pageSize)
	{
		FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }		
		
		// Pages backwards from a date: rows by this author whose date is below the given value,
		// compared as quoted text.
		String where = "authorId="+DatabaseUtils.sqlEscapeString(String.valueOf(authorId))+" AND "+
					   "date<"+ DatabaseUtils.sqlEscapeString(String.valueOf(date));
							   
		// The limit rides in the order clause; e.g. pageSize 20 gives date DESC LIMIT 20, so
		// results come highest date first and number at most 20.
		String orderBy = " date DESC LIMIT " + pageSize;
	    List<PostTable> MsgList = db.findAllByWhere(PostTable.class, where,orderBy);
		
		return MsgList;	
	}
	
	/**
     *  获取话题列表
     * @return 话题列表
     */
	public static List<PostTable> selectAll()
	{
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db==null)
	    {
	        return null;
	    }

	    // Highest postId first.
	    List<PostTable> Posts = db.findAll(PostTable.class," postId DESC");
	    
	    return Posts;
	}
	
	/**
     *  删除所有
     */
	public static void deleteAll() 
	{       
	    FinalDb db = DBManager.getInstance().getDB();
	    if(db!=null)
	    {
	        db.deleteAll(PostTable.class);
	    }
	}
}
