/*
 * Routes each parsed message from Cocos either back to Android2CocosMsgManager as an
 * acknowledgement or to a static handler chosen by level and module. dispatcherMsg first maps the
 * level and module strings to enums and reads the optional operation and result fields from
 * content. Any result that resolves to a CommonVal marks the message as an ack for an earlier
 * Android-to-Cocos send, and dispatch ends there. Otherwise a switch on level, then on module,
 * picks the handler: at manager level only the communication module is routed, and scene level
 * covers the rest. Pairs that match no case are dropped silently.
 */
package com.obvilor.minius.cocos2dx.cocosmanager;

import com.obvilor.minius.cocos2dx.account.CocAccountMsgHandler;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cloakroom.CloakMallMsgHandler;
import com.obvilor.minius.cocos2dx.cloakroom.CloakRoomMsgHandler;
import com.obvilor.minius.cocos2dx.communication.CommunicationMsgHandler;
import com.obvilor.minius.cocos2dx.estate.EstateMallMsgHandler;
import com.obvilor.minius.cocos2dx.estate.EstateMsgHandler;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponMsgHandler;
import com.obvilor.minius.cocos2dx.guestmode.GuestModeMsgHandler;
import com.obvilor.minius.cocos2dx.house.HouseMsgHandler;
import com.obvilor.minius.cocos2dx.housedress.HouseDressMsgHandler;
import com.obvilor.minius.cocos2dx.housedress.HouseMallMsgHandler;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseMsgHandler;
import com.obvilor.minius.cocos2dx.pet.PetMsgHandler;
import com.obvilor.minius.cocos2dx.petcloak.PetCloakMsgHandler;
import com.obvilor.minius.cocos2dx.petcloak.PetMallMsgHandler;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightGameMsgHandler;
import com.obvilor.minius.cocos2dx.role.RoleMsgHandler;
import com.obvilor.minius.cocos2dx.roof.RoofMsgHandler;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownMsgHandler;
import com.obvilor.minius.cocos2dx.statistic.CocStatisticMsgHandler;
import com.obvilor.minius.cocos2dx.userguide.UserGuideMsgHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2AndroidMsgDispatcher {
	private static Cocos2AndroidMsgDispatcher instance = null;

	/**
	 * The first call creates the dispatcher through the synchronized ensureInstance, and later
	 * calls return it without taking the lock.
	 */
	public static Cocos2AndroidMsgDispatcher getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}

	/**
	 * The second null check runs under the class lock, so callers racing on the first call still
	 * create only one dispatcher.
	 */
	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new Cocos2AndroidMsgDispatcher();
		}
	}

	/**
	 * Handles an ack from Cocos, or passes the message to the handler of its
	 * level and module.
	 * 
	 * @param content
	 */
	public void dispatcherMsg(int seqId, String level, String module,
			JSONObject content) {
		String operation = null;
		String resultStr = null;
		CommonProtocol.CommonVal result = null;
		CommonProtocol.CommonVal curLevel = CommonProtocol.CommonVal.findByStr(level);
		CommonProtocol.ModuleEnum curModule = CommonProtocol.ModuleEnum.findEnumByStr(module);
		// An unknown level or module, or a missing content object, ends dispatch with nothing
		// logged and no ack sent.
		if (curModule == null || content == null || curLevel == null) {
			return;
		}
		// Both fields are optional. If reading operation throws, result is never read and stays
		// null, so the message falls through to the handler switch instead of the ack path.
		try {
			if (content.has(CommonProtocol.CommonKey.OPERATION.toString())) {
				operation = content
						.getString(CommonProtocol.CommonKey.OPERATION
								.toString());
			}

			if (content.has(CommonProtocol.CommonKey.RESULT.toString())) {
				resultStr = content.getString(CommonProtocol.CommonKey.RESULT
						.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the result string resolves to a CommonVal, handleAck runs the callback stored under
		// this seqId: succ for SUCC and fail for any other value. The callback entry is then
		// removed.
		result = CommonProtocol.CommonVal.findByStr(resultStr);
		// 首先处理回执消息，如果没有，再处理switch逻辑
		if (null != result) {
			Android2CocosMsgManager.getInstance().handleAck(// 处理android发送到cocos的msg回执
					seqId, (CommonProtocol.CommonVal.SUCC == result));
			return;
		}

		// From here on result is always null, because a non-null result returned above, so every
		// handler below receives a null result.
		switch (curLevel) {// level
		case LEVEL_MANAGER: {
			switch (curModule) {
			case MODULE_communication:
				CommunicationMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule, operation, result, content);
				break;
			default:
				break;
			}
			break;
		}
		case LEVEL_SCENE: {
			switch (curModule) {
			case MODULE_house: {
				HouseMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;
			}
			case MODULE_cloakRoom: {
				CloakRoomMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;
			}
			// The break after the closing brace still ends this case, the same as the breaks
			// inside braces in the cases above.
			case MODULE_cloakRoomMall: {
				CloakMallMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
			}
				break;
			case MODULE_roof:
				RoofMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;

			case MODULE_person:
				RoleMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;
			case MODULE_seasideTown:
				SeaSideTownMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
				
			case MODULE_guest:
				GuestModeMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;
			case MODULE_pet:
				PetMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_petCloakRoom:
				PetCloakMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_petCloakRoomMall:
				PetMallMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_account:
				CocAccountMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_estate:
				EstateMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_estateMall:
				EstateMallMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_neighborHouse:
				NeighborHouseMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			
			case MODULE_houseDress:
				HouseDressMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_houseMall:
				HouseMallMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_newUserGuide:
				UserGuideMsgHandler.handleCocosMsg(seqId, curLevel, curModule,
						operation, result, content);
				break;
			case MODULE_petFightGame:
				PetFightGameMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_gashapon:
				CocGashaponMsgHandler.handleCocosMsg(seqId, curLevel,
						curModule,operation, result, content);
				break;
			case MODULE_statistic:
				CocStatisticMsgHandler.handleCocosMsg(seqId, curLevel, curModule, operation, result, content);
				break;

			// A scene-level module with no case here is ignored, so a new module needs its own
			// case to reach a handler.
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}
}
