/*
 * Sends Java-to-cocos messages for the clothing-mall scene. Each static method builds a request
 * object from CloakMallProtocol and stamps it with a fresh sequence id from
 * Android2CocosMsgManager, the scene level and the mall module. It then fills in any payload and
 * hands the JSON from toJSONObject to the manager's sendMsg. No state is kept between calls.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;

public class CloakMall {
	// java_to_cocos
	
	// 设置货架上架的衣服
	public static void cloakMallSetOnSaleFigure(JSONArray mRequest_meDressArr, JSONArray mRequest_spouseDressArr) {
		CloakMallProtocol.SaleFigureRequest saleRequest = new CloakMallProtocol.SaleFigureRequest();
		// When an ack comes back, CloakMallMsgHandler passes its seqId to handleAck, together with
		// whether the ack succeeded.
		saleRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		saleRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		saleRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoomMall;
		saleRequest.mRequest_meDressArr = mRequest_meDressArr;
		saleRequest.mRequest_spouseDressArr = mRequest_spouseDressArr;
		Android2CocosMsgManager.getInstance().sendMsg(saleRequest.toJSONObject());
	}
	
	// 设置cocos的留言信息
	public static void cloakMallSetPresentMessage(String mRequest_presentMessage) {
		CloakMallProtocol.PresentMessageRequest presentRequest = new CloakMallProtocol.PresentMessageRequest();
		presentRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		presentRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		presentRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoomMall;
		presentRequest.mRequest_presentMessage = mRequest_presentMessage;
		Android2CocosMsgManager.getInstance().sendMsg(presentRequest.toJSONObject());
	}
	
	
	// java->cocos消息 返回按钮点击时，告诉cocos
	public static void onBackPressed() {
		// Carries no payload; the operation label androidBackPressed is the whole message.
		CloakMallProtocol.BackPressedRequest backRequest = new CloakMallProtocol.BackPressedRequest();
		backRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		backRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		backRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoomMall;
		Android2CocosMsgManager.getInstance().sendMsg(backRequest.toJSONObject());
	}
	
	// java->cocos消息  显示引导
	public static void showGuideView() {
		CloakMallProtocol.ShowGuideViewRequest guideRequest = new CloakMallProtocol.ShowGuideViewRequest();
		guideRequest.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		guideRequest.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		guideRequest.mRequest_module = CommonProtocol.ModuleEnum.MODULE_cloakRoomMall;
		Android2CocosMsgManager.getInstance().sendMsg(guideRequest.toJSONObject());
	}
	
}
