/*
 * Each static method here builds one request to Cocos2d-x, stamps it with a fresh sequence id from
 * Android2CocosMsgManager, the scene level and a target module, and sends its JSON form through
 * the manager. The methods share no state, and each call sends one independent message.
 */
package com.obvilor.minius.cocos2dx.estate;

import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;

// OO风格的接口类
// 用于向Cocos2d-x发消息
public class Estate {
	/**
	 * The owned list is passed on unchanged. SetOwnedItemsRequest.toJSONObject later writes it
	 * under the ITEMS key next to the setOwnedItems operation.
	 */
	public static void estateSetOwnList(JSONArray mReq_ownList) {
		EstateProtocol.SetOwnedItemsRequest request = new EstateProtocol.SetOwnedItemsRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estate;
		{
			request.mReq_ownList = mReq_ownList;
		}
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}

	public static void estateSetSaleList(JSONArray mReq_saleItems) {
		// Unlike the other methods here, this one uses the mall protocol and addresses
		// MODULE_estateMall, so the sale list goes to the mall module and not the estate one.
		EstateMallProtocol.SetSaleItemsRequest request = new EstateMallProtocol.SetSaleItemsRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estateMall;
		{
			request.mReq_saleItems = mReq_saleItems;
		}
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}

	public static void setMallNewMsg() {
		EstateProtocol.SetMallNewMessageRequest request = new EstateProtocol.SetMallNewMessageRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estate;
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	/**
	 * When the request is serialized, the flag becomes the string "true" or "false" under IS_SUCC,
	 * not a JSON boolean.
	 */
	public static void recycleItemsResult(boolean mResult) {
		EstateProtocol.RecycleItemsResultRequest request = new EstateProtocol.RecycleItemsResultRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estate;
		{
			request.mResult = mResult;
		}
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	public static void onBackPressed() {
		EstateProtocol.BackPressedRequest request = new EstateProtocol.BackPressedRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estate;
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
};
