/*
 * Static helpers save, change, query and delete chat messages in the CHAT table. Each method
 * fetches the FinalDb handle from DBManager anew and returns false or null, or does nothing, when
 * that handle is null. A message is keyed by its initDate, and both add methods refuse an initDate
 * that is already stored, so a repeated message is not saved twice. Seq queries build where
 * clauses by concatenation, with numbers quoted and single quotes in user ids doubled. Status 5
 * marks a message as deleted, and status 2 marks it as read.
 */
package com.obvilor.model.chat;

import com.obvilor.storage.DBManager;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ChatDAO {
	
	/**
	 * Saves the given row unless one with its initDate is already stored. Returns true only when a
	 * save was issued, and false for a null row.
	 */
	static public boolean addChatMsg(ChatTable chatInfo){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null || chatInfo == null){
			return false;
		}
		
		ChatTable msg = fdb.findById(chatInfo.getInitDate(), ChatTable.class);
		if(null != msg){//同一消息已插入
			return false;
		}
		
		fdb.save(chatInfo);
		return true;
	}
	
	/**
	 * Builds the row from the arguments and applies the same initDate duplicate check; sendType is
	 * stored as priority.
	 */
	static public boolean addChatMsg(int seq, String myUserId, String date, int type, 
			int status, String content, int recordingTime, int sendType){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return false;
		}
		ChatTable msg = fdb.findById(date, ChatTable.class);
		if(null != msg){//同一消息已插入
			return false;
		}
		
		//set data
		ChatTable chatInfo = new ChatTable();
		chatInfo.setSeqID(seq);
		chatInfo.setUserID(myUserId);
		chatInfo.setInitDate(date);
		chatInfo.setType(type);
		chatInfo.setStatus(status);
		chatInfo.setContent(content);		
		chatInfo.setRecordingTime(recordingTime);
		chatInfo.setPriority(sendType);
		
		
		fdb.save(chatInfo);
		return true;
	}
	
	/**
	 * Soft delete: status 5 keeps the row but hides it from getChatMsgList's first query and from
	 * the read lookups. An unknown initDate changes nothing.
	 */
	static public void setDeletedStatusByInitDate(String initDate){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return ;
		}
		
		ChatTable msg = fdb.findById(initDate, ChatTable.class);
		if(null != msg){
			msg.setStatus(5);
			fdb.update(msg);
		}
	}
	

	
	static public boolean deleteChatMsg(String initDate ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ||initDate == null){
			return false;
		}
		fdb.deleteById(ChatTable.class , initDate);
		return true;
		
	}
	
	/**
	 * Deletes every message whose seq is below maxShowSeq; e.g. 100 removes seq 99 and lower but
	 * keeps 100.
	 */
	static public void deleteChatMsgEarlySeq(int maxShowSeq ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return ;
		}
		String where = "SeqID<" + "'" + maxShowSeq + "'" ;
		fdb.deleteByWhere(ChatTable.class , where);
		return;
		
	}
	
	/**
	 * Overwrites status, seq and priority of the row found by initDate and keeps its other fields;
	 * returns false if there is no such row.
	 */
	static public boolean updateChatMsg(int seq, int sendPriority, String initDate, int status){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null  ){
			return false;
		}
		
		ChatTable chatInfo = fdb.findById(initDate, ChatTable.class);
		if(null == chatInfo ){//无法更新未有的或已删除的消息
			return false;
		}
		
		//set data
		chatInfo.setStatus(status);
		chatInfo.setSeqID(seq);
		chatInfo.setPriority(sendPriority);
		fdb.update(chatInfo);
		
		return true;		
	}
	
	/**
	 * Returns messages not sent by myUserId with seq in (beginSeq, endSeq]; e.g. 10 and 15 give
	 * seqs 11 to 15, highest seq first.
	 */
	static public List<ChatTable> getMatchChatMsgList(String myUserId, int beginSeq, int endSeq){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null){
			return null;
		}
		
		String where = "SeqID>" + "'" + beginSeq +"'" + " AND " + "SeqID<=" + "'" + endSeq + "'" +" AND " + "userID!=" + "'" + String.valueOf(myUserId).replace("'", "''") + "'"; 
		List<ChatTable> clist = fdb.findAllByWhere(ChatTable.class, where, "SeqID DESC");
		
		// Re-sorts in memory so that rows sharing a seq are ordered by priority, highest first.
		Collections.sort(clist,new ChatSeqDescComparator());
		
		return clist; 
	}
	
	/**
	 * Loads a page in two steps. The first query takes up to count visible priority-0 messages at
	 * or below maxSeq, newest first, and the lowest seq among them becomes the lower bound. The
	 * second query then reloads every row in that range, whatever its status or priority. E.g.
	 * maxSeq 50, count 3 and hits 50, 48, 45 give all rows with seq 45 to 50.
	 */
	static public List<ChatTable> getChatMsgList(int maxSeq, int count){		
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null){
			return null;
		}
		
		// ORDER BY and limit are carried inside the where text; limit 0,count skips nothing and
		// takes count rows.
		String where = "SeqID<=" + "'" + maxSeq + "'" +" AND status!='5' AND priority='" + 0 + "' ORDER BY SeqID DESC limit 0," + count;
		List<ChatTable> clist = fdb.findAllByWhere(ChatTable.class, where);
		if(clist!=null&&clist.size()>0){
			where =  "SeqID>=" +"'" + clist.get(clist.size()-1).getSeqID() + "' AND SeqID<=" + "'" + maxSeq + "'";
			clist = fdb.findAllByWhere(ChatTable.class, where, "SeqID DESC");
			//按seq降序，相同seq时按priority降序
			Collections.sort(clist,new ChatSeqDescPriorityComparator());
		}
		
		return clist; 
	}
	
	static public ChatTable getChatMsgBySeqAndPriority(int seq ,int priority ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return null;
		}
		
		ChatTable msg = null;
		String where = "SeqId=" + "'" + seq + "'"+ " AND priority=" + "'" + priority + "'" ; 
		List<ChatTable> ltm = fdb.findAllByWhere(ChatTable.class, where);
		if(null != ltm && ltm.size()>0){
			msg = ltm.get(0);
		}
		return msg; 
	}
	
	/**
	 * Sets status 2 on the first row with this seq that is not status 3 or 5; returns false when
	 * no row qualifies.
	 */
	static public boolean setMsgRead(int seq ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return false;
		}
		
		String where = "SeqID=" + "'" + seq + "' AND status!='3' AND status!='5'"; 
		List<ChatTable> ltm = fdb.findAllByWhere(ChatTable.class, where, "SeqID DESC");
		if(null != ltm && ltm.size() != 0 ){
			ChatTable msg = ltm.get(0);
			msg.setStatus(2);
			fdb.update(msg);
			return true;
		}
		
		return false; 
	}
	// 设置与对方发生的消息已读
	static public boolean setSpouseMsgRead(int seq ,String myUserID ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return false;
		}
		
		// Same as setMsgRead, except that rows whose userID equals myUserID are excluded, so only
		// the other side's message is marked.
		String where = "SeqID=" + "'" + seq + "'" + " AND userID!=" + "'" + String.valueOf(myUserID).replace("'", "''") + 
				"'" + " AND status!='3' AND status!='5'" ; 
		List<ChatTable> ltm = fdb.findAllByWhere(ChatTable.class, where, "SeqID DESC");
		if(null != ltm && ltm.size() != 0 ){
			ChatTable msg = ltm.get(0);
			msg.setStatus(2);
			fdb.update(msg);
			return true;
		}
		
		return false; 
	}
	
	static public ChatTable getMsgBySeqId(int seq){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return null;
		}
		
		ChatTable msg = null;
		String where = "SeqID=" + "'" + seq + "'"+ " AND status!='3' AND status!='5'" ; 
		List<ChatTable> ltm = fdb.findAllByWhere(ChatTable.class, where);
		if(null != ltm && ltm.size()!=0){
			msg = ltm.get(0);
		}
		return msg; 
	}
	
	static public ChatTable getMsgByDate(String initDate){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return null;
		}

		return fdb.findById(initDate, ChatTable.class);
	}

	/**
	 * Returns every message of one type, lowest seq first, including those with status 5.
	 */
	static public List<ChatTable> getMsgListByType(int type ){
		FinalDb fdb = DBManager.getInstance().getDB();
		if(fdb == null ){
			return null;
		}

		return fdb.findAllByWhere(ChatTable.class, "type='" + type + "'", "SeqID ASC");
	}
	
}
