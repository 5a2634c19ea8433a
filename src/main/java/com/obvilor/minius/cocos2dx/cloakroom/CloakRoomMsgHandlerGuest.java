/*
 * Handles the dressing-room messages that CloakRoomMsgHandler diverts in guest mode.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakRoomMsgHandlerGuest {

	/**
	 * The converted outfit is stored in the local user profile rather than sent through
	 * modifyFigureRequest; cocos is then told to refresh the role's dress, and the current scene
	 * is loaded.
	 */
	public static void handleRoleDressSave(JSONArray figures) {
		JSONArray changeFigures = CloakViewController.convertFigureJsonArrToServer(figures);
		
		String dress = changeFigures.toString();
		
		GlobalApp.getUserProfile().setFigure(dress);
		Android2CocosMsgManager.getInstance().modifyRoleDress();
		Communication.goCurScene();
	}
	public static void handleTransition(JSONObject content) {
		try {
			String toView = content.getString("TO_VIEW");
			if (toView != null && GlobalApp.gMiniusCocos2dxActivity != null) {
				// Asking for the mall shows the guest dialog instead of opening it; other targets
				// do nothing.
				if (TextUtils.equals(toView, CommonProtocol.ModuleEnum.MODULE_cloakRoomMall.toString())) {
					GuestManager.showGuestDialog(GlobalApp.gMiniusCocos2dxActivity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
}
