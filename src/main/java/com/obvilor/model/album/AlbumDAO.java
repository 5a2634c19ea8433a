/*
 * Keeps album image records in the local database, one row per file name, with a state string
 * drawn from the three constants below. Every method gets the FinalDb handle from DBManager and
 * returns false or null when it is missing. Adding replaces any row with the same name, state
 * changes only touch existing rows, and lookups by state or name build WHERE clauses with values
 * quoted by DatabaseUtils.sqlEscapeString.
 */
package com.obvilor.model.album;

import android.database.DatabaseUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AlbumDAO 
{	
	// 文件状态定义
	public static final String gStateAdding = "Adding";
	public static final String gStateRemoving = "Removing";
	public static final String gStateNormal = "Normal";
	
	/**
     *  删除数据
     *  @return 是否成功
     */
    public static boolean deleteTable() 
    {
    	// Same steps as clear: every AlbumTable row is removed, and true is returned whenever a
    	// handle exists.
    	boolean result = false;
    	FinalDb db = DBManager.getInstance().getDB();
    	LogConfig.Assert(db != null);
    	if(db!=null)
    	{
    		db.deleteAll(AlbumTable.class);
    		result=true;
    	}
        return result;
    }
    
    /**
     *  清空所有
     * @return 是否成功
     */
    public static boolean clear()
    { 
    	boolean result = false;    	
        FinalDb db = DBManager.getInstance().getDB();
        LogConfig.Assert(db != null);
        if(db!=null)
        {
            db.deleteAll(AlbumTable.class);
            result=true;
        }
        
    	return result;
    }
    
    /**
     *  获取列表
     * @return 列表
     */
    public static List<AlbumTable> getList()
    {  
    	FinalDb db = DBManager.getInstance().getDB();
    	LogConfig.Assert(db != null);
    	if(db==null)
    		return null;
    	
    	List<AlbumTable> FileList = db.findAll(AlbumTable.class);    	
	    return FileList;
    }
    
    /**
     *  获取列表
     * @return 列表
     */
    public static List<AlbumTable> getListByState(String albumState)
    {  
    	FinalDb db = DBManager.getInstance().getDB();
    	LogConfig.Assert(db != null);
    	if(db==null)
    	{
    		return null;
    	}
    	
    	// String.valueOf turns a null state into the text null, and sqlEscapeString quotes the
    	// value; e.g. Adding gives fileState='Adding'.
    	String whereCondition = "fileState="+DatabaseUtils.sqlEscapeString(String.valueOf(albumState));	    	
	    List<AlbumTable> FileList = db.findAllByWhere(AlbumTable.class,whereCondition);
	    
	    return FileList;
    }
    
    /**
     *  是否包含
     * @return 是否包含
     */
    public static boolean contains(String Name)
    {   
    	boolean result = false;
    	
    	FinalDb db = DBManager.getInstance().getDB();
    	if(db==null)
    	{
    		return false;
    	}
    	
    	// A row found under this name gives true; a missing handle also gives false.
    	AlbumTable AlbumTable = db.findById(Name, AlbumTable.class);
    	if(AlbumTable!=null)
    	{
    		result=true;    		   		
    	}    
	    
	    return result;
    }
    
    /**
     *  增加文件
     * @param name 文件名字
     * @return 是否成功
     */  
    public static boolean addImage(String name)
    {
		boolean result = false;
    	
        // A plain add records the file in the Normal state.
        result = AlbumDAO.addImage(name,gStateNormal);
               
        return result;
    }
    
    /**
     *  增加文件
     * @param name 文件名字
     * @return 是否成功
     */  
    public static boolean addImage(String name,String state)
    {
    	boolean result = false;
    	FinalDb db = DBManager.getInstance().getDB();
    	LogConfig.Assert(db != null);
    	if(db!=null)
    	{    	
		    AlbumTable existingPic =null;
		    // An existing row under this name is deleted before the new one is saved, so the call
		    // acts as a replace and reports true whenever a handle exists.
		    existingPic = db.findById(name, AlbumTable.class);
		    result=(existingPic==null);
		    LogConfig.Assert(result);
		    
		    // 已经存在,删除旧的数据
		    if(existingPic!=null)
		    {
		    	db.deleteById(AlbumTable.class, name);
		    }
		    
	        AlbumTable newPic = new AlbumTable();
	        newPic.setFileName(name);
	        newPic.setFileState(state);
	        
	        db.save(newPic);
	        
	        result=true;
    	}    
        
		return result;
    }
    
    /**
     *  删除文件
     * @param name 文件名字
     * @return 是否成功
     */
    public static boolean deleteImage(String name)
    {    
    	boolean result = false;
    	FinalDb db = DBManager.getInstance().getDB();
    	LogConfig.Assert(db != null);
    	if(db!=null)
    	{
	        // Removes by matching the fileName column rather than by key; the result is true even
	        // if no row matched.
	        String where ="fileName="+DatabaseUtils.sqlEscapeString(String.valueOf(name));
	        db.deleteByWhere(AlbumTable.class,where);
	        result=true;
    	}
		return result;
    }
    
    /**
     *  更新文件状态
     * @param name 文件名字
     * @param state 新的状态
     * @return 是否成功
     */
    public static boolean changeImageServerState(String name,String state)
    {   
    	boolean result = false;
    	FinalDb db = DBManager.getInstance().getDB();    	
    	LogConfig.Assert(db != null);
    	if(db!=null)
    	{
	    	// Only an existing row is updated; an unknown name leaves the table unchanged and
	    	// returns false.
	    	AlbumTable alunmTable = db.findById(name, AlbumTable.class);
	    	if(alunmTable!=null)
	    	{		    		
	    		alunmTable.setFileState(state);
	    		db.update(alunmTable);
	    		result=true;
	    	}
    	}
    		
	    return result;
    }
}
