/*
 * Trims the chat message table to about the newest 3000 sequence ids, at most once per day. The
 * delete runs on a Timer thread through ClearChatTask, which then records today's date.
 */
package com.obvilor.service.chat;

import com.obvilor.model.chat.ChatDAO;

import java.util.Timer;

public class ChatDBClearUtils
{	
	public static void clearEarlyChatData()
	{
		//判断每天删除一次
		if(!new ChatSequenceId().todayIsClearChatMsg())
		{
			new Timer().schedule(new ClearChatTask(), 0);
		}
	}
	
	/**
	 * 删除早于3000条之前的聊天记录
	 */
	static void deleteEarlyChatMsgs()
	{
		int lastSeqId = Integer.valueOf(new ChatSequenceId().getSequenceId());
		int finalId = Math.max(0, lastSeqId - 3000);
		
		ChatDAO.deleteChatMsgEarlySeq(finalId);
	}
	
}
