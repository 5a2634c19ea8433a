/*
 * A Timer task that resends one queued message each period until its entry leaves the manager's
 * map or the resends run out. It then cancels itself, also cancelling the callback when the
 * resends ran out.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import java.util.TimerTask;

import org.json.JSONObject;

class TcpMsgResendTask extends TimerTask {
	
	final TcpMsgResendManager manager;
	final Integer msgId;
	final Integer resendTimes;
	final JSONObject packet;
	
	int currentMsgId;
	int remainingResends;
	
	TcpMsgResendTask(TcpMsgResendManager manager, Integer msgId, Integer resendTimes, JSONObject json)
	{
		this.manager = manager;
		this.msgId = msgId;
		this.resendTimes = resendTimes;
		packet = json;

		currentMsgId = this.msgId.intValue();
		remainingResends = this.resendTimes.intValue();
	}
	
	public void run()
	{
		// Exceptions are caught because one escaping a run would end the Timer thread and with it
		// every other scheduled task.
		try
		{
			TcpMsgResendStruct tcpMsgResendStruct = manager.resendStructs.get(currentMsgId);
			if(tcpMsgResendStruct == null) 
			{
				cancelAndPurge();
			} 
			else
			{
				// Example: with resendTimes 2, the first two runs each send, and the third run
				// removes the entry, cancels the callback and stops. That makes three sends,
				// counting the first one.
				if(remainingResends <= 0)
				{
					manager.resendStructs.remove(Integer.valueOf(currentMsgId));
					tcpMsgResendStruct.mSendMsgCallback.cancel();
					cancelAndPurge();			
				} 
				else
				{
					TcpManager.getInstance().sendToServer(packet);
				}
				remainingResends = remainingResends - 1;
			}
		}
		catch(Exception exception)
        {
			exception.printStackTrace();
			LogConfig.Assert(false);
        }	
	}
	
	private void cancelAndPurge()
	{
		try
		{
			this.cancel();
            // purge cancelled tasks from the timer queue every 20 message ids
            if(currentMsgId % 20 == 0 && manager.resendTimer != null)
        	{
        		manager.resendTimer.purge();
        	}
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            LogConfig.Assert(false);
        }
	}

}
