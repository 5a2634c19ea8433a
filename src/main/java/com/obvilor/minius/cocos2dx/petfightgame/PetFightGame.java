/*
 * Sends messages from Android to the Cocos pet fight module and supplies its start-up data. Each
 * sender builds a PetFightProtocol request and fills the inherited sequence id, level and module
 * fields before serialising it. It takes the id from Android2CocosMsgManager.getSendMsgSeqId, uses
 * the scene level and the pet fight module, and hands the JSON to the shared manager. getInitData
 * wraps the setAccountInfo object, built from the current user profile, in a one-element array.
 */
package com.obvilor.minius.cocos2dx.petfightgame;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.Config;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;

public class PetFightGame {
	public static JSONArray getInitData()
	{
		JSONArray jsonArray = new JSONArray();
		// The array holds exactly one element: the account, password, sex and test-server flag
		// from GlobalApp's profile and Config.
		jsonArray.put(PetFightProtocol.buildSetAccountInfo(GlobalApp.getUserProfile().getAccount(), GlobalApp.getUserProfile().getPassword(), GlobalApp.getUserProfile().isMale(), Config.gPetFightGameServerIsTest));
		return jsonArray;
	}
	
	public static void onBackPressed() {
		PetFightProtocol.PetFightBackPressedRequest petFightBackPressedRequest  = new PetFightProtocol.PetFightBackPressedRequest();
		// The seq id, level and module are filled in before toJSONObject, so they are present when
		// the message is built.
		petFightBackPressedRequest.mRequest_seqId  = Android2CocosMsgManager.getSendMsgSeqId();
		petFightBackPressedRequest.mRequest_level  = CommonProtocol.CommonVal.LEVEL_SCENE;
		petFightBackPressedRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petFightGame;
		
		Android2CocosMsgManager.getInstance().sendMsg(petFightBackPressedRequest.toJSONObject());
	}
	
	static void sendGoToBackground()
	{
		PetFightProtocol.GoToBackgroundRequest goToBackgroundRequest = new PetFightProtocol.GoToBackgroundRequest();
		goToBackgroundRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		goToBackgroundRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		goToBackgroundRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petFightGame;
		// The background and foreground messages use the sendMsg overload with a second argument
		// of true. Back-press and balance refresh use the single-argument form.
		Android2CocosMsgManager.getInstance().sendMsg(goToBackgroundRequest.toJSONObject(), true);
	}
	
	static void sendGoToForeground()
	{
		PetFightProtocol.GoToForegroundRequest goToForegroundRequest = new PetFightProtocol.GoToForegroundRequest();
		goToForegroundRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		goToForegroundRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		goToForegroundRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petFightGame;
		Android2CocosMsgManager.getInstance().sendMsg(goToForegroundRequest.toJSONObject(), true);
	}
	
	public static void refreshBalance() {
		// Sends nothing unless the Cocos activity currently shows the pet fight module, so calling
		// this from elsewhere in the app is harmless.
		if (CommonProtocol.ModuleEnum.MODULE_petFightGame == MiniusCocos2dxActivity.gCurModule)
		{
			PetFightProtocol.RefreshBalanceRequest refreshBalanceRequest = new PetFightProtocol.RefreshBalanceRequest();
			refreshBalanceRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
			refreshBalanceRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
			refreshBalanceRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petFightGame;
			
			Android2CocosMsgManager.getInstance().sendMsg(refreshBalanceRequest.toJSONObject());
		}
	}
}
