/*
 * Dispatches messages that Cocos2d-x sends from the mall module. A message that carries an ack
 * result settles the pending send through handleAck by its sequence id. Otherwise the operation
 * string selects either a purchase update, which goes to EstateViewController, or a return
 * transition.
 */
package com.obvilor.minius.cocos2dx.estate;

import static com.obvilor.minius.cocos2dx.estate.EstateMallProtocol.KEY_ITEMS;
import static com.obvilor.minius.cocos2dx.estate.EstateMallProtocol.KEY_USING_ITEMS_AFTER_BUY;
import static com.obvilor.minius.cocos2dx.estate.EstateMallProtocol.OP_BUY_ITEMS;
import static com.obvilor.minius.cocos2dx.estate.EstateMallProtocol.OP_TRANSITION_BACK;

import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateMallMsgHandler {
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level,
			ModuleEnum module, String operation,
			CommonProtocol.CommonVal ackResult, JSONObject content) {
		// The guest check runs first, so in guest mode ACKs are dropped too and never reach
		// handleAck.
		if (GuestManager.isGuestMode()) {
			return;
		}

		// 处理ACK
		if (null != ackResult) {
			// Any ack value other than SUCC counts as a failure.
			boolean isSucc = (CommonProtocol.CommonVal.SUCC == ackResult);
			Android2CocosMsgManager.getInstance().handleAck(seqId, isSucc);
		}
		// 处理REQUEST
		else if (null != operation) {
			switch (operation) {
			case OP_BUY_ITEMS:
				// 购买物品回调解析
				updateEstateAfterBuy(content);
				break;
			case OP_TRANSITION_BACK:
				loadEstateOrGoScene();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Leaving the mall reloads the estate only when the estate was the last module shown. Coming
	 * from anywhere else returns to the current scene.
	 */
	private static void loadEstateOrGoScene() {
		if (ModuleEnum.MODULE_estate == MiniusCocos2dxActivity.gLastModule) {
			Communication.loadEstate();
		} else {
			Communication.goCurScene();
		}
	}

	/**
	 * Both arrays are required. If either key is missing, getJSONArray throws, the purchase is not
	 * forwarded and the assertion fails.
	 */
	private static void updateEstateAfterBuy(JSONObject content) {
		try {
			JSONArray ownedList = content.getJSONArray(KEY_ITEMS);
			JSONArray ownedList_after = content
					.getJSONArray(KEY_USING_ITEMS_AFTER_BUY);

			EstateViewController.getInstance().buyItemsRequest(ownedList,
					ownedList_after);

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
