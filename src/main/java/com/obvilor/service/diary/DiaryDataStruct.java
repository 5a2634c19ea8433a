/*
 * Holds one diary in memory and converts it to and from the DiaryTable database row. The picture
 * lists are Lists here but JSON-array strings in the table. The isNew flag is a boolean here but
 * an int there. The static helpers below do both translations, in both directions and for whole
 * lists.
 */
package com.obvilor.service.diary;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.diary.DiaryTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 需要存入DB的日志
 * List List集合初始化时, 全是empty
 */    
public class DiaryDataStruct {
	
    /**
     * One of the STATE_* values below; copied to and from the table's server state.
     */
    public int mDiaryState;
    public boolean mDiaryIsNew;
    
    public String mDiaryName;
    public String mDiaryTitle;
	public String mDiaryModifyDate;        //修改日志时的时间
	public String mDiaryAuthorId;
	public String mDiaryContent;
    
    /**
     * 数据库中的String 对应View中的list
     */
    public List<String> mDiaryAddingList;         //已经选好但未上传服务器的图片
    public List<String> mDiaryFinishedList;       //修改检查后, 最终的不变的图片列表

	
    /** 客户端状态   */
    public static final int STATE_NORMAL = 1;           //正常状态, 没动作
    public static final int STATE_ADDING = 2;           //新加入的日志
    public static final int STATE_MODIFYING = 3;      
    public static final int STATE_DELETING = 4;         //删除状态
    public static final int STATE_DRAFT = 5;            //草稿
	
	public DiaryDataStruct(String diaryName, String authorID, String modifyDate, String diaryTitle, String diaryContent,
			boolean diaryIsNew, int diaryState, List<String> diaryAddingList, List<String> diaryFinishedList){
		this.mDiaryName = diaryName;
		this.mDiaryAuthorId = authorID;
		this.mDiaryModifyDate = modifyDate;
		this.mDiaryTitle = diaryTitle;
		this.mDiaryContent = diaryContent;
		
		this.mDiaryIsNew = diaryIsNew;		
		this.mDiaryState = diaryState;
		this.mDiaryAddingList = diaryAddingList;
		this.mDiaryFinishedList = diaryFinishedList;
		
	} 
    
    /**
     * List集合操作
     */
    public static List<DiaryDataStruct> convertTableToList(List<DiaryTable> tables){
    	// A null or empty input gives an empty list, never null; a null row inside the input
    	// becomes a null element.
    	List<DiaryDataStruct> newList = new ArrayList<DiaryDataStruct>();
    	if(tables != null && tables.size() > 0){
    		for(int k = 0; k < tables.size(); k++ ){
    			newList.add(convertTableToStruct(tables.get(k)));
    		}
    	}
    	return newList;
    }
    
    public static List<DiaryTable> convertListToTable(List<DiaryDataStruct> structs){
    	List<DiaryTable> newList = new ArrayList<DiaryTable>();
    	if(structs != null && structs.size() > 0){
    		for(int k = 0; k < structs.size(); k++ ){
    			newList.add(convertStructToTable(structs.get(k)));
    		}
    	}
    	return newList;
    }
    
    /**
     * 向数据库存DiaryTable用convertStructToTable()
     */
    public static DiaryDataStruct convertTableToStruct(DiaryTable diaryTable){
    	if(diaryTable == null){
    		return null;
    	}
    	
    	// Only 1 means new; any other stored value reads as false. Going back, false is written as
    	// 2, so a row holding 0 comes back as 2 after a round trip.
    	boolean newState = ((1 == diaryTable.getIsNew()) ? true : false);
    	List<String> newAdding = new ArrayList<String>();
    	// A null or empty column leaves the empty list in place rather than parsing it.
    	if((!TextUtils.equals("", diaryTable.getPicAddingList()) && diaryTable.getPicAddingList() != null)){
    		newAdding = convertStrToList(diaryTable.getPicAddingList());
    	}
    	
    	List<String> newFinished = new ArrayList<String>();
    	if((!TextUtils.equals("", diaryTable.getPicFinishedList()) && diaryTable.getPicFinishedList() != null)){
    		newFinished = convertStrToList(diaryTable.getPicFinishedList());
    	}
    	
    	DiaryDataStruct result = new DiaryDataStruct(diaryTable.getDiaryName(),
    						diaryTable.getAuthorID(), diaryTable.getModifyDate(), diaryTable.getTitle(),
    						diaryTable.getContent(), newState, diaryTable.getServerState(),
    						newAdding, newFinished);
    	
    	return result;
    }

    
    public static DiaryTable convertStructToTable(DiaryDataStruct diaryStruct){
    	if(diaryStruct == null){
    		return null;
    	}
    	
    	// Mirrors the read side: true becomes 1, false becomes 2.
    	int newState = ((true == diaryStruct.mDiaryIsNew) ? 1 : 2);
    	
    	// Null or empty lists serialize to "[]", so the written row never holds a null picture
    	// column.
    	String newAdding = convertListToJsonArr(diaryStruct.mDiaryAddingList).toString();
    	String newFinished = convertListToJsonArr(diaryStruct.mDiaryFinishedList).toString();
    	
    	DiaryTable result = new DiaryTable();
    	result.setDiaryName(diaryStruct.mDiaryName);
    	result.setAuthorID(diaryStruct.mDiaryAuthorId);
    	result.setModifyDate(diaryStruct.mDiaryModifyDate);
    	result.setTitle(diaryStruct.mDiaryTitle);
    	result.setContent(diaryStruct.mDiaryContent);
        
    	
    	result.setIsNew(newState);
    	result.setServerState(diaryStruct.mDiaryState);
    	result.setPicAddingList(newAdding);
    	result.setPicFinishedList(newFinished);
    	
    	return result;
    	
    }
    
    public static List<String> convertStrToList(String str){
    	List<String> result = new ArrayList<String>();

		// Null input yields an empty list. Text that is not a JSON array makes the JSONArray
		// constructor throw; that is printed and also yields an empty list. Other exceptions are
		// printed and reported through LogConfig.Assert(false).
		if (str != null) {
			try {
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0; i < jsonArray.length(); i++) {
					String s = jsonArray.getString(i);
					result.add(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
    	
    	return result;
    }
    
    public static JSONArray convertListToJsonArr(List<String> list){
		JSONArray result = new JSONArray();
		
		// Entries are added in list order, so convertStrToList on the toString() result gives back
		// the same strings; for example [a, b] becomes ["a","b"].
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				result.put(list.get(i));
			}
		}
    	
    	return result;
    }
    
    
}
