/*
 * Sends Java-to-cocos messages for the dressing-room module. Each request comes from
 * CloakRoomProtocol and is stamped with a fresh sequence id, the scene level and MODULE_cloakRoom
 * before sendMsg. A helper also parses a figure string into a JSONArray.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;

public class CloakRoom {
	/**
	 * The array is attached unchanged as the request's figures.
	 */
	public static void cloakSetMyOwnFigure(JSONArray mRequest_figures) {
		CloakRoomProtocol.SetMyOwnedFigure setOwned = new CloakRoomProtocol.SetMyOwnedFigure();
		setOwned.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		setOwned.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		setOwned.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoom;
		setOwned.mRequest_figures = mRequest_figures;
		Android2CocosMsgManager.getInstance().sendMsg(setOwned.toJSONObject());
	}
	/**
	 * Any parse failure is printed and replaced by an empty array, so callers get a non-null
	 * JSONArray; for example "[{}]" gives one element and "abc" gives zero.
	 */
	public static JSONArray cloakGetDressDataByStr(String figures) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(figures);
			jsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}
	/**
	 * No field is set beyond the common header, so the request type alone is the message.
	 */
	public static void setMallNewMsg() {
		CloakRoomProtocol.SetMallNewMessageNum setMallMsg = new CloakRoomProtocol.SetMallNewMessageNum();
		setMallMsg.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		setMallMsg.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		setMallMsg.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoom;
		Android2CocosMsgManager.getInstance().sendMsg(setMallMsg.toJSONObject());
	}
	
	public static void recycleItemsResult(boolean isSucc){
		CloakRoomProtocol.RecycleItemsResult recycleResult = new CloakRoomProtocol.RecycleItemsResult();
		recycleResult.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		recycleResult.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		recycleResult.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoom;
		// isSucc is copied into mResult, the request's only payload field.
		recycleResult.mResult = isSucc;
		Android2CocosMsgManager.getInstance().sendMsg(recycleResult.toJSONObject());
	}
	
	/** Android 按返回键 **/
	public static void onBackPressed() {
		CloakRoomProtocol.AndroidBackPressed androidBack = new CloakRoomProtocol.AndroidBackPressed();
		androidBack.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		androidBack.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		androidBack.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoom;
		Android2CocosMsgManager.getInstance().sendMsg(androidBack.toJSONObject());
	}
}
