/*
 * Persists chat counters in the CHAT module preferences from the base class: a priority counter,
 * last read and last received message ids, the keyboard config modify time and the date of the
 * last daily cleanup. Ids are stored as decimal strings, and the read and received setters never
 * move backwards because they keep the larger of the stored and new values. Every write uses
 * apply(), so it is visible to later reads at once and written to disk asynchronously.
 */
package com.obvilor.service.chat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;
import com.obvilor.utils.dateUtils.PiggyDate;

public class ChatSequenceId extends SharedPreferencesSequenceId
{
	private final String priorityKey = "LAST_PRIORITY_NUM";
	private final String defaultPriority = "0";

	private final String lastReadKey = "LAST_READ_MSG_ID";
	private final String defaultReadId = "0";

	private final String lastReceivedKey = "LAST_RECEIVED_MSG_ID";
	private final String defaultReceivedId = "0";

	private final String keyboardModifyTimeKey = "CHAT_KEYBOARD_LAST_MODIFY_TIME";
	//清除聊天记录的日期标识
	private final String clearMsgDateKey = "CLEAR_CHAT_MSG_DATE";

	public ChatSequenceId() 
	{
		super(GlobalContext.Module.CHAT);
	}
	
	/**
	 * 获取消息的优先级标识，替代Y来表示--Y＝1＋1＋1＋。。
	 */
	public String getPriorityNum()
	{
		return this.getPreferences().getString(priorityKey, defaultPriority);
	}

	/**
	 * 设置优先级标识
	 */
	public void increasePriorityNum()
	{
		SharedPreferences preferences = this.getPreferences();
		String oldSeq = preferences.getString(priorityKey, defaultPriority);
		// A stored "0" becomes "1"; a non-numeric stored value makes parseInt throw
		// NumberFormatException.
		String newSeq = "" + (Integer.parseInt(oldSeq) + 1);
		savePriorityNum(newSeq);
	}
	public void resetPriorityNum()
	{
		// SendMsgCallback calls this after a successful send.
		savePriorityNum(defaultPriority);
	}

	private void savePriorityNum(String newSeq)
	{
		SharedPreferences.Editor editor = this.getPreferences().edit();
		editor.putString(priorityKey, newSeq);

		editor.apply();
	}
	
	/**
	 * 已读了哪些消息ID
	 */
	public String getLastReadMsgId()
	{
		return this.getPreferences().getString(lastReadKey, defaultReadId);
	}

	/**
	 *  设置消息的最新已读消息ID--返回的方法ID，可能会比本地id值大
	 *  @param newReadSeqId
	 */
	public void setLastReadMsgId(String newReadSeqId)
	{
		SharedPreferences preferences = this.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		
		try
		{
			String oldSeq = preferences.getString(lastReadKey, defaultReadId);
			int oldSeqInt = Integer.valueOf(oldSeq);
			// The id only grows: with 10 stored, a new 7 keeps 10, while a new 12 stores 12.
			if(oldSeqInt > Integer.valueOf(newReadSeqId))
			{
				newReadSeqId = String.valueOf(oldSeqInt);
			}
			
		}
		catch(Exception e)
		{
			// If either value fails to parse, the comparison is skipped and the new string is
			// stored as given.
			e.printStackTrace();
		}
		editor.putString(lastReadKey, newReadSeqId);
		
		editor.apply();
	}
	
	/**
	 * 获取最新消息的ID--seq值
	 */
	public String getLastReceivedMsgId()
	{
		return this.getPreferences().getString(lastReceivedKey, defaultReceivedId);
	}
	
	/**
	 *  设置消息的最新ID--seq值
	 *  @param newSeq
	 */
	public void setLastReceivedMsgId(String newSeq)
	{
		SharedPreferences preferences = this.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		
		try
		{
			String oldSeq = preferences.getString(lastReceivedKey, defaultReceivedId);
			int oldSeqInt = Integer.valueOf(oldSeq);
			// Same rule as setLastReadMsgId: the larger value wins, and a parse failure stores
			// newSeq unchanged.
			if(oldSeqInt > Integer.valueOf(newSeq))
			{
				newSeq = String.valueOf(oldSeqInt);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		editor.putString(lastReceivedKey, newSeq);
		
		editor.apply();
	}

	//获取最近的聊天键盘的更新时间
	public int getChatKeyboardLastModifyTime()
	{
		// Stored as an int, unlike the string ids, and 0 when never set.
		return this.getPreferences().getInt(keyboardModifyTimeKey, 0);
	}
	//设置键盘的更新时间
	public void setChatKeyboardLastModifyTime(int timestemp)
	{
		SharedPreferences.Editor editor = this.getPreferences().edit();
		editor.putInt(keyboardModifyTimeKey, timestemp);
		
		editor.apply();
	}
	
	/**
	 * 清除所有数据
	 */
	@Override
	public void clear() 
	{
		SharedPreferences.Editor edit = this.getPreferences().edit();
		// Removes every key in these preferences, not only the keys declared in this class.
		edit.clear();
		
		edit.apply();
	}

	/**
	 * 标识当天是否已经执行了删除聊天消息表的操作
	 */
	public boolean todayIsClearChatMsg()
	{
		String curTimestemp = PiggyDate.getDateInDay();
		String oldTimestemp = this.getPreferences().getString(clearMsgDateKey, "0");
		
		// True only when setClearChatMsgDate has already stored the same PiggyDate.getDateInDay
		// string today.
		return TextUtils.equals(curTimestemp, oldTimestemp);
	}
	
	public String getLastDayClearChatMsg()
	{
		return this.getPreferences().getString(clearMsgDateKey, "0");
	}
	
	public void setClearChatMsgDate()
	{
		String curTimestemp = PiggyDate.getDateInDay();
		SharedPreferences.Editor edit = this.getPreferences().edit();
		edit.putString(clearMsgDateKey, curTimestemp);
		
		edit.apply();
	}
}
