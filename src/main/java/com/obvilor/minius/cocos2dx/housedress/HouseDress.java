/*
 * Builds and sends messages from the Java side to the Cocos house-dress module. Each send method
 * creates a HouseDressProtocol message and stamps it through fillRequestHeader with a sequence id,
 * the scene level and the houseDress module. It then sets its own payload fields and passes
 * toJSONObject() to Android2CocosMsgManager. getInitData and getShowLocation instead return JSON
 * for the caller to use.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDress {

	/**
	 * Returns a one-element array whose only entry is the showLocation operation for the given
	 * location.
	 */
	public static JSONArray getInitData(String location) {
		JSONArray retArray = new JSONArray();
		retArray.put(getShowLocation(location));
		return retArray;
	}

	public static JSONObject getShowLocation(final String location) {
		JSONObject retObj = new JSONObject();

		try {
			retObj.put(CommonProtocol.CommonKey.OPERATION.toString(), "showLocation");
			retObj.put("LOCATION", location);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retObj;
	}

	/* 从Java端修改家具数据 */
	public static void setOwnHouseDress(JSONArray ownList) {
		HouseDressProtocol.SetOwnedItemsMsg req = new HouseDressProtocol.SetOwnedItemsMsg();
		// Header and payload are both set before toJSONObject() is called, which builds the JSON
		// sent on the next line.
		fillRequestHeader(req);

		req.mReq_ownList = ownList;
		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	/* 通知Cocos端家具回收结果 */
	public static void recycleItemResult(boolean isSucc) {
		HouseDressProtocol.RecycleItemsResultMsg req = new HouseDressProtocol.RecycleItemsResultMsg();
		fillRequestHeader(req);

		req.mReq_isSucc = isSucc;
		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	/* 通知Cocos端用户按下了返回键 */
	public static void onBackPressed() {
		HouseDressProtocol.AndroidBackPressedMsg req = new HouseDressProtocol.AndroidBackPressedMsg();
		fillRequestHeader(req);

		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	/* 显示Cocos端的新手引导 */
	public static void showGuideView() {
		HouseDressProtocol.ShowGuideViewMsg req = new HouseDressProtocol.ShowGuideViewMsg();
		fillRequestHeader(req);

		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	/* 当保存家具数据的时候 */
	public static void showAfterSaveView(String after) {
		HouseDressProtocol.ShowAfterSaveViewMsg req = new HouseDressProtocol.ShowAfterSaveViewMsg();
		fillRequestHeader(req);

		req.mReq_view = after;

		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	/**
	 * Sends the archive list for one location; the list is passed through exactly as given.
	 */
	public static void setArchives(String location, JSONArray list) {
		HouseDressProtocol.SetArchivesMsg req = new HouseDressProtocol.SetArchivesMsg();
		fillRequestHeader(req);

		req.mReq_location = location;
		req.mReq_list = list;

		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	public static void setReplaceArchiveResult(boolean isSucc) {
		HouseDressProtocol.ReplaceArchiveResultMsg req = new HouseDressProtocol.ReplaceArchiveResultMsg();
		fillRequestHeader(req);

		req.mReq_isSucc = isSucc;

		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}

	// ---------------------------
	// -----------------工具函数
	// ---------------------------
	/**
	 * 填写基本请求报文头<br>
	 * 1、自动设置消息唯一id <br>
	 * 2、自动填写要访问的模块信息 <br>
	 * 
	 * */
	private static Cocos2dxBaseClass fillRequestHeader(Cocos2dxBaseClass customPakage){
		// Each call asks the manager for a sequence id; when Cocos replies, the message handler
		// acknowledges the reply through handleAck using that seqId.
		customPakage.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		customPakage.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		customPakage.mRequest_module = CommonProtocol.ModuleEnum.MODULE_houseDress;

		return customPakage;
	}

}
