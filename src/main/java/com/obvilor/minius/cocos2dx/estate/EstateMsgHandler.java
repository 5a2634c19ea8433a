/*
 * Dispatches messages that Cocos2d-x sends from the estate module. ACK messages are resolved
 * through Android2CocosMsgManager by sequence id. Requests are routed by operation name to save
 * owned items, recycle items, open the mall or return to the scene; the first two end in
 * EstateViewController. In guest mode every message is dropped. Each content parser catches its
 * own exceptions, logging them and failing an assertion instead of propagating them.
 */
package com.obvilor.minius.cocos2dx.estate;

import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.KEY_ID_RECYCLE;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.KEY_ITEMS;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.KEY_NUMBER_RECYCLE;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.KEY_TO_VIEW;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.KEY_TYPE_RECYCLE;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.OP_RECYCLE_ITEMS;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.OP_SAVE_ITEMS;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.OP_TRANSITION;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.OP_TRANSITION_BACK;
import static com.obvilor.minius.cocos2dx.estate.EstateProtocol.VALUE_ESTATE_MALL;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateMsgHandler {
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level,
			ModuleEnum module, String operation,
			CommonProtocol.CommonVal ackResult, JSONObject content) {
		// This check comes before ACK handling, so guest mode also drops acknowledgements.
		if (GuestManager.isGuestMode()) {
			return;
		}

		// 处理ACK
		if (null != ackResult) {
			boolean isSucc = (CommonProtocol.CommonVal.SUCC == ackResult);
			Android2CocosMsgManager.getInstance().handleAck(seqId, isSucc);
		}
		// 处理REQUEST
		else if (null != operation) {
			switch (operation) {
			case OP_SAVE_ITEMS:
				// cocos2d-x请求保存收藏品
				saveEstateItems(content);
				break;
			case OP_RECYCLE_ITEMS:
				// cocos2d-x请求回收收藏品
				recycleItems(content);
				break;
			case OP_TRANSITION:
				// 从收藏室进入商店
				openEstateMall(content);
				break;
			case OP_TRANSITION_BACK:
				backToScene();
				break;
			default:
				break;
			}
		}
	}

	private static void backToScene() {
		MiniusCocos2dxActivity.backToScene();
	}

	private static void openEstateMall(JSONObject content) {
		try {
			// getString throws when TO_VIEW is absent, which lands in the catch. Any target other
			// than estateMall is silently ignored.
			String toView = content.getString(KEY_TO_VIEW);
			if (TextUtils.equals(toView, VALUE_ESTATE_MALL)) {
				Communication.loadEstateMall();
				
				// The statistics event is recorded only after the mall load has been requested.
				UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.HouseEvent_enterShopFromCloakRoom);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	private static void saveEstateItems(JSONObject content) {
		try {
			JSONArray ownedList = content.getJSONArray(KEY_ITEMS);
			EstateViewController.getInstance().saveEstate(ownedList);

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Reshapes the Cocos2d-x list into what recycleItemsRequest receives: the uppercase TYPE, ID
	 * and NUMBER of each entry are copied under lowercase keys. For example,
	 * {"TYPE":"a","ID":"7","NUMBER":2} becomes {"type":"a","id":"7","number":2}.
	 */
	private static void recycleItems(JSONObject content) {
		try {
			JSONArray items = content.getJSONArray(KEY_ITEMS);
			JSONArray recycleItems = new JSONArray();
			if (items != null) {
				// One malformed entry throws out of the loop, so nothing is forwarded, not even
				// the entries already converted.
				for (int i = 0; i < items.length(); i++) {
					JSONObject jsObj = null;
					jsObj = items.getJSONObject(i);
					JSONObject recycleItem = new JSONObject();
					recycleItem.put("type",
							jsObj.getString(KEY_TYPE_RECYCLE));
					recycleItem.put("id", jsObj.getString(KEY_ID_RECYCLE));
					// getInt also coerces a numeric string such as "2" to 2.
					recycleItem.put("number", jsObj.getInt(KEY_NUMBER_RECYCLE));
					recycleItems.put(recycleItem);
				}
			}

			EstateViewController.getInstance()
					.recycleItemsRequest(recycleItems);

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
