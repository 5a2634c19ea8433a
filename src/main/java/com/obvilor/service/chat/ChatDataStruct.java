/*
 * Holds the integer codes for chat message types, statuses and the success priority, plus
 * normalizers that map incoming values onto these codes. Each normalizer starts from a default and
 * replaces it only when the input matches a listed case, so unknown values collapse to TYPE_TEXT
 * or STATUS_SEND_SUCC.
 */
package com.obvilor.service.chat;

public class ChatDataStruct
{
	/**
	 * 删除的聊天消息的关键字
	 */
	public static class DelMsgStruct
	{
		public String mInitDate;
		public int mSeqId;
		public int mPriority;
	}

	/**
	 * 消息的操作优先级
	 */
	//优先级：优先成功的消息
	static public final int PRIORITY_SUCC = 0;
	
	/**
	 * 消息的类型
	 */
	//文本消息
	static public final int TYPE_TEXT = 1;
	//图片消息
	static public final int TYPE_IMAGE = 2;
	//语音消息
	static public final int TYPE_AUDIO = 3;
	//动作消息
	static public final int TYPE_ACTION = 4;
	//移动MM消息，服务器发送的
	static public final int TYPE_ACTION_EMOTION = 5;
	//移动MM消息，聊天中传输的
	static public final int TYPE_MM_EMOTION = 6;
	//服务器告知要删除的消息
	static public final int TYPE_SYS_DELETE = 7;
	
	/**
	 * 消息状态
	 */
	//发送状态--发送成功
	static public final int STATUS_SEND_SUCC = 1;
	//读状态--已读
	static public final int STATUS_READ_SUCC = 2;
	//发送状态--发送失败
	static public final int STATUS_SEND_FAIL = 3;
	//发送状态--发送中
	static public final int STATUS_SENDING = 4;    
	//删除
	static public final int STATUS_DELETE = 5;
	
	/**
	 * 有效值判断
	 */
	static final int VALID_TYPE_TEXT = TYPE_TEXT;
	static final int VALID_TYPE_IMAGE = TYPE_IMAGE;
	static final int VALID_TYPE_AUDIO = TYPE_AUDIO;
	static final int VALID_TYPE_ACTION_EMOTION = TYPE_ACTION_EMOTION;
	static final int VALID_TYPE_MM_EMOTION = TYPE_MM_EMOTION;

	static final int VALID_STATUS_SEND_SUCC = STATUS_SEND_SUCC;
	static final int VALID_STATUS_READ_SUCC = STATUS_READ_SUCC;
	static final int VALID_STATUS_SEND_FAIL = STATUS_SEND_FAIL;
	
	/**
	 * Accepts text, image, audio, action-emotion and MM-emotion. TYPE_ACTION (4), TYPE_SYS_DELETE
	 * (7) and any unknown value have no case, so they return TYPE_TEXT.
	 */
	static int normalizeType(int type)
	{
		int retType = TYPE_TEXT;
		switch(type)
		{
			case VALID_TYPE_TEXT:
				{
					retType = TYPE_TEXT;
					break;
				}
			case VALID_TYPE_IMAGE:
				{
					retType = TYPE_IMAGE;
					break;
				}
			case VALID_TYPE_AUDIO:
				{
					retType = TYPE_AUDIO;
					break;
				}
			case VALID_TYPE_ACTION_EMOTION:
			{
				retType = TYPE_ACTION_EMOTION;
				break;
			}
			//移动MM消息，聊天中传输的
			case VALID_TYPE_MM_EMOTION:
			{
				retType = TYPE_MM_EMOTION;
				break;
			}
			default:
			{
				
			}
		}
		return retType;
	}
	
	/**
	 * Passes through send-success, read, send-fail, delete and the bare value 6. STATUS_SENDING
	 * (4) and any other value return STATUS_SEND_SUCC.
	 */
	static int normalizeStatus(int status)
	{
		int retStatus = STATUS_SEND_SUCC;
		switch(status)
		{
			case VALID_STATUS_SEND_SUCC:
				{
					retStatus = STATUS_SEND_SUCC;
					break;
				}
			case VALID_STATUS_READ_SUCC:
				{
					retStatus = STATUS_READ_SUCC;
					break;
				}
			case VALID_STATUS_SEND_FAIL:
				{
					retStatus = STATUS_SEND_FAIL;
					break;
				}
			case STATUS_DELETE:
			{
				retStatus = STATUS_DELETE;
				break;
			}
			case 6:
			{
				retStatus = 6;
				break;
			}
			default:
			{
				
			}
		}
		
		return retStatus;
	}
	
	/**
	 * Keeps only send-success and read, so a fail, sending, delete or unknown state reads as
	 * STATUS_SEND_SUCC.
	 */
	static int normalizeReadState(int status)
	{
		int retStatus = STATUS_SEND_SUCC;
		switch(status)
		{
			case VALID_STATUS_SEND_SUCC:
				{
					retStatus = STATUS_SEND_SUCC;
					break;
				}
			case VALID_STATUS_READ_SUCC:
				{
					retStatus = STATUS_READ_SUCC;
					break;
				}
			default:
			{
				
			}
		}
		
		return retStatus;
	}
}
