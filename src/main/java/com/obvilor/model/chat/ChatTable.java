/*
 * Maps one chat message to a CHAT row for FinalDb, with initDate as the primary key, so ChatDAO
 * cannot store two messages with the same initDate.
 */
package com.obvilor.model.chat;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "CHAT")
public class ChatTable {
	@Id(column = "initDate")
	private String initDate;		//初始日期
	private int seqID;				//客户端、服务器会话的唯一标识
	/**
	 * Compared against the local user's id to tell own messages from the other side's.
	 */
	private String userID;			
	private int type;				//对话的类型
	/**
	 * ChatDAO sets 5 for deleted and 2 for read; read lookups also skip 3.
	 */
	private int status;				//对话的状态
	private String content;			//对话的内容
	private int recordingTime;		//录音时间
	private int priority;	//0 normal message
	
	public void setSeqID(int seqID) {
		this.seqID = seqID;
	}
	public int getSeqID() {
		return seqID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getPriority() {
		return priority;
	}
	public String getUserID() {
		return userID;
	}
	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}
	public String getInitDate() {
		return initDate;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
    }
    public int getRecordingTime() {
        return recordingTime;
    }
}
