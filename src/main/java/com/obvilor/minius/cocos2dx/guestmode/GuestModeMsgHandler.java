/*
 * Dispatches guest-mode messages that arrive from the Cocos side. A message carrying a result is
 * treated as an acknowledgement and handed to the shared Android2CocosMsgManager by sequence id.
 * Otherwise the action string picks a handler, which reads one field from the JSON data and calls
 * GuestManager to log in, register or change the guest's sex.
 */
package com.obvilor.minius.cocos2dx.guestmode;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestModeMsgHandler {
	
	public static void handleCocosMsg(int seqId, 
			CommonVal level,
			ModuleEnum stModule,
			String action,
			CommonVal result,
			JSONObject data) {
		// 收到Ack
		if (result != null) {
			// SUCC maps to true and any other non-null result to false; a non-null result stops
			// here even if an action is also present.
			Android2CocosMsgManager.getInstance().handleAck(seqId, (CommonVal.SUCC == result
					? true
					: false));
		}
		else if (action != null) {
			switch (action) {
			case GuestModeKeys.TRANSITION:
				handleLoginOrRegister(data);
				break;
			case GuestModeKeys.CHANGE_SEX:
				handleChangeSex(data);
				break;
				
			default:
				break;
			}
		}
	}
	
	private static void handleLoginOrRegister(JSONObject data) {
		try {
			// getString throws JSONException when TO_VIEW is missing, and that exception is only
			// printed; a value other than login or register does nothing.
			String toView = data.getString(GuestModeKeys.TO_VIEW_KEY);
			
			if (TextUtils.equals(toView, GuestModeKeys.LOGIN)) {
				GuestManager.guestLogin();
			} else if (TextUtils.equals(toView, GuestModeKeys.REGISTER)) {
				GuestManager.guestRegister();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, such as data being null, is printed and then reported through
			// LogConfig.Assert(false).
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	private static void handleChangeSex(JSONObject data) {
		try {
			// A SEX value other than boy or girl leaves the guest's sex unchanged.
			String sex = data.getString(GuestModeKeys.SEX_KEY);
			
			if (TextUtils.equals(sex, GuestModeKeys.BOY)) {
				GuestManager.changeGuestModeSex(true);
			} else if (TextUtils.equals(sex, GuestModeKeys.GIRL)) {
				GuestManager.changeGuestModeSex(false);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
