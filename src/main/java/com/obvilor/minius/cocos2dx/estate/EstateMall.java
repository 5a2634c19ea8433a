/*
 * Tells the mall module that the Android back button was pressed, with a fresh sequence id, the
 * scene level, MODULE_estateMall and the androidBackPressed operation.
 */
package com.obvilor.minius.cocos2dx.estate;

import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

// OO风格的接口类
// 用于向Cocos2d-x发消息
public class EstateMall {
	public static void onBackPressed() {
		EstateMallProtocol.BackPressedRequest request = new EstateMallProtocol.BackPressedRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonVal.LEVEL_SCENE;
		request.mRequest_module = ModuleEnum.MODULE_estateMall;
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
};
