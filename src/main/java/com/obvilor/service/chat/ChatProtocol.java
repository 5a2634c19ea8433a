/*
 * Holds the string constants of the chat request and reply protocol, one nested class per
 * operation. An ACTION name identifies a request, and a RETURN_ACTION or result string identifies
 * its reply. The *_KEY constants name JSON fields, mReq_ fields hold values to send, and mRes_ or
 * mReceive_ fields hold parsed reply values. Several classes share key strings such as seq, list
 * and content, so messages are told apart by action rather than by field names.
 */
package com.obvilor.service.chat;

import org.json.JSONArray;

class ChatProtocol
{
	/**
	 * 读取到最新的消息列表
	 */
	static class GetNewMsgsProtocol
	{
		static final String ACTION = "getNewMsgs";
		//开始的seqId
		static final String SEQ_KEY = "seq";
		
		/**
		 * The reply carries a list array whose items have seq, sendId, date, type, state and
		 * content, plus a hasRemaining flag.
		 */
		static final String RETURN_ACTION = "returnNewMsgs";
		static final String LIST_KEY = "list";
		static final String SEQ_ITEM_KEY = "seq";
		static final String SEND_ID_KEY = "sendId";
		static final String DATE_KEY = "date";
		static final String TYPE_KEY = "type";
		static final String STATE_KEY = "state";
		static final String CONTENT_KEY = "content";
		/**
		 * This flag is paired with YES_VALUE and NO_VALUE below.
		 */
		static final String HAS_REMAINING_KEY = "hasRemaining";
		
		static final String YES_VALUE = "yes";
		static final String NO_VALUE = "no";
		
		/**
		 * The start sequence is held as a string for the seq request key.
		 */
		public String mReq_newSeq;
	}
	/**
	 * 读取消息历史列表
	 */
	static class GetHistoryListProtocol
	{
		static final String ACTION = "getHistoryList";
		static final String SEQ_KEY = "seq";
		
		static final String RETURN_ACTION = "returnHistoryList";
		static final String LIST_KEY = "list";
		static final String SEQ_ITEM_KEY = "seq";
		static final String SEND_ID_KEY = "sendId";
		static final String DATE_KEY = "date";
		static final String TYPE_KEY = "type";
		static final String STATE_KEY = "state";
		static final String CONTENT_KEY = "content";
		
		/**
		 * History is requested by an end sequence, whereas GetNewListProtocol asks from a start
		 * sequence under the same seq key.
		 */
		public String mReq_endSeq;
		public JSONArray mRes_msgList;
	}
	
	/**
	 * 读取新的消息列表
	 */
	static class GetNewListProtocol
	{
		static final String ACTION = "getNewList";
		static final String SEQ_KEY = "seq";
		
		static final String RETURN_ACTION = "returnNewList";
		static final String LIST_KEY = "list";
		static final String SEQ_ITEM_KEY = "seq";
		static final String SEND_ID_KEY = "sendId";
		static final String DATE_KEY = "date";
		static final String TYPE_KEY = "type";
		static final String STATE_KEY = "state";
		static final String CONTENT_KEY = "content";
		
		public String mReq_startSeq;
		public JSONArray mRes_msgList;
	}
	/**
	 * 读取消息的最后修改时间戳
	 */
	static class GetLastTimeProtocol
	{
		static final String ACTION = "getLastTime";
		
		static final String RETURN_ACTION = "returnLastTime";
		static final String LAST_TIME_KEY = "lastTime";
		
		/**
		 * This time is kept as a string, while GetConfigProtocol holds its modify times as ints.
		 */
		public String mRes_lastModifyTime;
	}
	/**
	 * 从服务器获取聊天音频
	 */
	static class GetVoiceProtocol
	{
		static final String ACTION = "getVoice";
		static final String NAME_KEY = "name";
		
		static final String RETURN_ACTION = "returnVoice";
		static final String URL_KEY = "url";
		
		public String mReq_voiceName;
		public String mRes_url;
	}
	/**
	 * 从服务器获取聊天图片
	 */
	static class GetPictureProtocol
	{
		static final String ACTION = "getPicture";
		static final String NAME_KEY = "name";
		
		static final String RETURN_ACTION = "returnPicture";
		static final String URL_KEY = "url";
		
		public String mReq_imageName;
		public String mRes_url;
	}
	
	/**
	 * 聊天发送的消息
	 */
	static class SendMsgProtocol
	{
		static final String TEXT_ACTION = "sendTextMsg";
		static final String PICTURE_ACTION = "sendPicMsg";
		static final String VOICE_ACTION = "sendVoiceMsg";
		static final String ACTION_EMOTION_ACTION = "sendActionEmotionMsg";
		static final String MM_EMOTION_ACTION = "sendMMEmotionMsg";
		
		static final String DATE_KEY = "date";
		/**
		 * Sent content uses the short key con, not the content key of list replies, so these
		 * constants are not interchangeable.
		 */
		static final String CONTENT_KEY = "con";
		
		/**
		 * SendMsgCallback compares the reply's operCode against this string, and any other value
		 * counts as failure.
		 */
		static final String SUCCESS_RESULT = "sendMsgSucc";
		static final String FAIL_RESULT = "sendMsgFail";
		
		static final String DATE_RESULT_KEY = "date";
		/**
		 * On success SendMsgCallback parses this seq as an int and stores it as the current
		 * sequence id.
		 */
		static final String SEQ_KEY = "seq";
		
		public String mReq_msgType;
		public String mReq_content;
		public String mReq_date;
		public String mResult;
	}
	
	/**
	 * 上传语音文件
	 */
	static class UploadVoiceProtocol
	{
		static final String ACTION = "uploadVoice";
		static final String NAME_KEY = "name";
		static final String DATE_KEY = "date";
		
		static final String SUCCEED_RESULT = "uploadVoiceSucceed";
		static final String FAILED_RESULT = "uploadVoiceFailed";
		
		public String mReq_voiceName;
		public String mReq_date;
		
		/**
		 * The URI has no matching key constant, unlike the name and date.
		 */
		public String mReq_voiceUri;
		
		public String mResult;
	}
	
	/**
	 * 上传图片文件
	 */
	static class UploadPictureProtocol
	{
		static final String ACTION = "uploadPicture";
		static final String NAME_KEY = "name";
		static final String DATE_KEY = "date";
		
		static final String SUCCEED_RESULT = "uploadPictureSucceed";
		static final String FAILED_RESULT = "uploadPictureFailed";
		
		public String mReq_imageName;
		public String mReq_date;
		
		public String mReq_imageUri;
		
		public String mResult;
	}
	
	/**
	 * 聊天图片，保存到相册
	 */
	static class StorePictureProtocol
	{
		static final String ACTION = "storePictureToAlbum";
		static final String NAME_KEY = "name";
		
		static final String SUCCEED_RESULT = "storePictureSucceed";
		static final String FAILED_RESULT = "storePictureFailed";
		
		public String mReq_pictureName;
		/**
		 * The result is a boolean here, while the upload protocols keep a result string.
		 */
		public boolean mResult;
	}
	
	/**
	 * 删除消息
	 */
	static class DeleteMsgsProtocol
	{
		static final String ACTION = "deleteMsgs";
		static final String SEQ_LIST_KEY = "seqList";
		
		static final String SUCCEED_RESULT = "deleteMsgsSucceed";
		static final String FAILED_RESULT = "deleteMsgsFailed";
		
		/**
		 * Array of sequence ids sent under seqList.
		 */
		public JSONArray mReq_deleteList;
		
		public boolean mResult;
	}
	
	/**
	 * APP获取配置
	 */
	static class GetConfigProtocol
	{
		static final String ACTION = "getConfig";
		static final String LAST_MODIFY_TIME_KEY = "lastModifyTime";
		 
		static final String RETURN_ACTION = "returnConfig";
		static final String SHOW_MM_KEYBOARD_KEY = "showMMKeyboard";
		/**
		 * The request and the reply use the same lastModifyTime key string.
		 */
		static final String LAST_MODIFY_TIME_RES_KEY = "lastModifyTime";
		
		/**
		 * Only a yes value is defined for showMMKeyboard.
		 */
		static final String YES_VALUE = "yes";
		
		public int mReq_lastModifyTime;
		public int mRes_lastModifyTime;
		public boolean mShowMMKeyboard;
	}
	
	//读取未读消息的时间间隔
	static class GetReadIntervalProtocol
	{
		/**
		 * Defines only an action name, with no keys or fields.
		 */
		static final String ACTION = "getReadInterval";
	}
	
	//发送已读消息
	static class SendMsgsReadProtocol
	{
		static final String ACTION = "sendMsgsRead";
		static final String START_SEQ_KEY = "startSeq"; //开始Id
		static final String END_SEQ_KEY = "endSeq"; //终止Id
		
		static final String SUCCESS_ACTION = "sendMsgsReadSucc";
		public String mReq_startSeq;
		public String mReq_endSeq;
	}
	
	//返回已经读取的消息
	static class ReturnMsgsReadProtocol
	{
		/**
		 * Uses the same startSeq and endSeq keys as SendMsgsReadProtocol.
		 */
		static final String ACTION = "returnMsgsRead";
		static final String START_SEQ_KEY = "startSeq"; //开始Id
		static final String END_SEQ_KEY = "endSeq"; //终止Id
		
		public String mReceive_startSeq;
		public String mReceive_endSeq;
	}
}
