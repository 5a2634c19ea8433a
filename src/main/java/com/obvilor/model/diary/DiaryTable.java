/*
 * Maps one diary entry to a DIARY row for FinalDb, keyed by diaryName. DiaryDAO orders entries by
 * the modifyDate text and compares it before some updates, and it keeps the sync progress in
 * serverState. The two picture-list strings are saved and replaced as whole values together with
 * that state. Plain getters and setters expose each column.
 */
package com.obvilor.model.diary;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DIARY")
public class DiaryTable {
	@Id(column = "diaryName")
	private String diaryName;
	/**
	 * Together with diaryName, DiaryDAO.addDiary matches on this column to decide between insert
	 * and update.
	 */
	private String authorID;			
	private String modifyDate;			//修改时间
	private int isNew;				//是否是未读日记，见DiaryDAO.IS_NEW / IS_OLD
	private String title;			// 日记标题
	private String content;			// 日记正文
	private int serverState;		//与server的同步状态，见DiaryDAO.STATE_*
	private String picAddingList;		//正在加入的图片列表
	private String picFinishedList;		//已完成并上传服务器的图片列表

    public String getDiaryName() {
		return diaryName;
	}
	public void setDiaryName(String diaryName) {
		this.diaryName = diaryName;
	}
	public String getAuthorID() {
		return authorID;
	}
	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {

		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getServerState() {
		return serverState;
	}
	public void setServerState(int serverState) {
		this.serverState = serverState;
	}
	public String getPicAddingList() {
		return picAddingList;
	}
	public void setPicAddingList(String picAddingList) {
		this.picAddingList = picAddingList;
	}
	public String getPicFinishedList() {
		return picFinishedList;
	}
	public void setPicFinishedList(String picFinishedList) {
		this.picFinishedList = picFinishedList;
	}
    /**
     * Copies every field of info into this object, the diaryName key included, so both afterwards
     * describe the same row; info must not be null.
     */
    public void same(DiaryTable info){
        this.diaryName = info.getDiaryName();
        this.authorID = info.getAuthorID();
        this.modifyDate = info.getModifyDate();
        this.title = info.getTitle();
        this.content = info.getContent();
        this.isNew = info.getIsNew();
        this.serverState = info.getServerState();
        this.picAddingList = info.getPicAddingList();
        this.picFinishedList = info.getPicFinishedList();
    }
}
