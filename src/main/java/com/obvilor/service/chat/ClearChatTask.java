/*
 * Deletes old chat rows, and only after that records today as cleaned.
 */
package com.obvilor.service.chat;

import java.util.TimerTask;

final class ClearChatTask extends TimerTask
{
	@Override
	public void run() 
	{
		ChatDBClearUtils.deleteEarlyChatMsgs();
		new ChatSequenceId().setClearChatMsgDate();
	}

}
