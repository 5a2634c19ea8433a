package com.obvilor.service.gift;

import org.json.JSONArray;

public class GiftProtocol {

	//================================ 拉取礼物列表协议：getGiftList ===========================================================//
	//		协议上行：
	//		{
	//			"code":"getGiftList",		//协议关键字
	//			"lastDate":"最后一条拉取的日期"
	//			"lastModifyTime":时间戳			//格式: 数字
	//		}
	//
	//		协议下行：
	//		{
	//			"code": "returnGiftList",	//协议关键字
	//			"lastModifyTime": "数字",	//标记：下次请求用
	//			
	//			"addList": [{
	//				"date": "时间戳",
	//				"type": "gift/vip/cat/neighbor",
	//				"giver": "Id",
	//				"receiver": "Id",
	//				"module": "furniture",
	//				//家具
	//				"goods": "[{type:'type',id:'id'},{type:'type',id:'id'}]",
	//				//钞票
	//				"goods": "[{candy:’20’,diamond:‘10’}]",
	//				//房子
	//				"goods": "[{type:'type',id:'id'}]",
	//				//服装
	//				"goods": "[{sex:’boy’,type:'headwear/hairs/upper/lower/shoes',name:‘bear’}, {sex:’boy’,type:'headwear/hairs/upper/lower/shoes',name:‘bear’}]",
	//				//宠物
	//				"goods": "[{species:’dog’,type:'body/ear/eye/neck/mouth',id:‘bear’}, {species:’dog’,type:'body/ear/eye/neck/mouth',id:‘bear’}]",
	//				"message": "留言",
	//				"isReceived": "yes/no",
	//			}],
	//			"refreshList": [{"date": "date"}, {"date": "date"}]
	//		}
	static class GetGiftListProtocol {
		//代码
		static final String KEY_CODE = "code";
		/**
		 * Sent under "code"; KEY_CODE and KEY_RESULT_CODE are the same key.
		 */
		static final String ACTION_GET_GIFT_LIST = "getGiftList";
		static final String KEY_LAST_DATE = "lastDate";
		/**
		 * Date of the newest locally stored gift, "0" when none.
		 */
		public String mRequest_lastDate;
		
		static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";
		/**
		 * Echoes the lastModifyTime the server returned on the previous fetch.
		 */
		public int mRequest_lastModifyTime;

		//处理结果
		static final String ACTION_RETURN_GIFT_LIST = "returnGiftList";
		/**
		 * Set to true only after all three response fields were parsed.
		 */
		public boolean mResult;
		static final String KEY_RESULT_CODE = "code";

		//结果中所带的新礼物列表
		static final String KEY_ADD_LIST = "addList";
		/**
		 * Raw addList; each entry becomes one GiftTable.
		 */
		public JSONArray mResult_list;

		static final String KEY_RESULT_LAST_MODIFY_TIME = "lastModifyTime";
		public int mResult_lastModifyTime;
		
		//新接收到的列表
		static final String KEY_REFRESH_LIST = "refreshList";
		static final String KEY_REFRESH_DATE = "date";
		/**
		 * Entries hold only a "date", which identifies a gift to mark as received.
		 */
		public JSONArray mResult_newReceivedList;
		
		//服务器数据key
		static final String KEY_GIFT_DATE = "date";
		static final String KEY_GIFT_TYPE = "type";
		static final String KEY_GIVER = "giver";
		static final String KEY_RECEIVER = "receiver";
		static final String KEY_MODULE = "module";
		static final String KEY_MESSAGE = "message";
		static final String KEY_IS_RECEIVED = "isReceived";
			/**
			 * Any isReceived value other than "yes" counts as not received.
			 */
			static final String VALUE_YES = "yes";
		static final String KEY_GOODS = "goods";
		//服装
		static final String KEY_SEX = "sex";
		static final String KEY_CLOTHING_TYPE = "type";
		static final String KEY_NAME = "name";
		//家具
		static final String KEY_FURNITURE_TYPE = "type";
		static final String KEY_FURNITURE_ID = "id";
		//宠物装扮
		static final String KEY_SPECIES = "species";
		static final String KEY_PET_TYPE = "type";
		static final String KEY_PET_ID = "id";
		//钞票
		static final String KEY_CANDY = "candy";
		static final String KEY_DIAMOND = "diamond";
	}
	
	//================================ 领取礼物协议：receiveGift ===========================================================//
	//		协议上行：
	//		{
	//			"code": "receiveGift",
	//			"date": "1232132131",	//时间戳
	//		}
	//
	//		协议下行：
	//		{
	//			"code": "receiveGiftSucc/receiveGiftFail"
	//		}
	static class ReceiveGiftProtocol {
		//代码
		static final String KEY_CODE = "code";
		static final String ACTION_RECEIVE_GIFT = "receiveGift";
		static final String KEY_DATE = "date";
		/**
		 * Despite the field name, this is sent as the "date" value.
		 */
		public String mProReq_giftId;
		
		//应答
		static final String ACTION_RECEIVE_GIFT_SUCC = "receiveGiftSucc";
		static final String ACTION_RECEIVE_GIFT_FAIL = "receiveGiftFail";
		/**
		 * True only when the response code equals receiveGiftSucc.
		 */
		public boolean mProResult;
		static final String KEY_RESULT_CODE = "code";
	}



}
