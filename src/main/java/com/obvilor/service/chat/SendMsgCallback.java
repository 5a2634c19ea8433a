/*
 * Handles the outcome of one queued chat send. It pulls the SendMsg object out of the queue
 * entry's event, sets its result, status and seq, and writes the message state to the database. It
 * then responds to the UI and asks ChatMsgQueueManager for the next message; handleMsg and cancel
 * both end that way, which keeps the queue moving.
 */
package com.obvilor.service.chat;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class SendMsgCallback implements TcpCallback
{
	final ChatMsgQueueManager manager;
	final ChatMsgQueueManager.QueueEntry queueEntry;
	
	SendMsgCallback(ChatMsgQueueManager manager,ChatMsgQueueManager.QueueEntry queueEntry)
	{
		this.manager = manager;
		this.queueEntry = queueEntry;
	}
	
	/**
	 * 接收数据处理
	 */
	@Override
	public void handleMsg(JSONObject jsonReturn)
	{
		try
		{
			ChatService.SendMsg response = (ChatService.SendMsg)queueEntry.event.get("BaseEvent.OBJECT");
			
			JSONObject jsonBody = new JSONObject(jsonReturn.getString("body"));
			
			// Success means operCode equals sendMsgSucc, and any other code takes the failure
			// branch.
			response.mResult = jsonBody.getString("operCode").equals(ChatProtocol.SendMsgProtocol.SUCCESS_RESULT);
			
			// This flag is decided by the message date before the branches. An accepted message
			// already marked failed locally is stored as deleted with status FAIL, and a delete
			// request is sent for its seq.
			boolean isFailChatMsg = ChatService.isMsgSendFailed(response.mDate);
			
			if(true == response.mResult)
			{
				int resultSeqInt = Integer.valueOf(jsonBody.getString(ChatProtocol.SendMsgProtocol.SEQ_KEY));
				//更新服务器返回的seq值
				ChatSequenceId chatSeq = new ChatSequenceId();
				chatSeq.setSequenceId("" + resultSeqInt);
				//成功的时候才置0--为了合法性
				chatSeq.resetPriorityNum();
				//正常发送成功的消息在返回服务器时更新
				if(isFailChatMsg)
				{
					ChatService.updateMsgToDB(resultSeqInt,ChatDataStruct.PRIORITY_SUCC, response.mDate,ChatDataStruct.STATUS_DELETE);
					response.mResult_seq = jsonBody.getString(ChatProtocol.SendMsgProtocol.SEQ_KEY);
					response.mStatus = Transaction.Status.FAIL;
					//发送一个删除的请求
					ChatService.sendHttpRequest(resultSeqInt);
				}
				else
				{
					ChatService.updateMsgToDB(resultSeqInt,ChatDataStruct.PRIORITY_SUCC, response.mDate,ChatDataStruct.STATUS_SEND_SUCC);
					response.mResult_seq = jsonBody.getString(ChatProtocol.SendMsgProtocol.SEQ_KEY);
					response.mStatus = Transaction.Status.SUCCESS;	
				}
			}
			else
			{
				// A failure reply for a message already marked failed leaves its status as it was.
				if(!isFailChatMsg)
				{
					response.mStatus = Transaction.Status.FAIL;
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			// Both catch blocks fall through, so the UI response and the next send still happen.
			e.printStackTrace();

			LogConfig.Assert(false);
		}
		
		//返回给UI
		PresenterDispatcher.getInstance().respondTransaction(queueEntry.event);
		
		//发送下一个消息
		manager.sendNextQueuedMsg();
	}
	
	/**
	 * 发送失败
	 */
	@Override
	public void cancel()
	{
		ChatService.SendMsg response=null;
		
		try {
			response = (ChatService.SendMsg)queueEntry.event.get("BaseEvent.OBJECT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//发送失败，需要用户手动点击发送
		response.mStatus = Transaction.Status.FAIL;
		
		//返回给UI
		PresenterDispatcher.getInstance().respondTransaction(queueEntry.event);
		
		//发送下一个消息
		manager.sendNextQueuedMsg();
	}

}
