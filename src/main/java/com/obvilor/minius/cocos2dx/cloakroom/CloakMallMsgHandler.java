/*
 * Dispatches cocos-to-Java messages for the mall module. A message with an ack result is treated
 * as an acknowledgement. Otherwise its operation string becomes a CloakMallProtocol.Operation and
 * goes to a private handler. That handler leaves the mall, opens the gift-message editor, forwards
 * a purchase to CloakViewController or closes the guide. Fields are read with the key classes in
 * CloakMallProtocol. Failures are printed and, except for JSON errors, also trip LogConfig.Assert.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import android.app.Activity;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.layoututils.CustomRepeatEditDialog;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakMallMsgHandler {
	public static void handleCocosMsg(int mResponse_seqId, CommonProtocol.CommonVal mResponse_level,
			CommonProtocol.ModuleEnum mResponse_module, String mResponse_operation,
			CommonProtocol.CommonVal mAckResult, JSONObject mResponse_content) {
		// An ack result takes precedence: when it is set, the operation is not looked at, and the
		// ack counts as successful only if it equals SUCC.
		if (mAckResult != null) {
			Android2CocosMsgManager.getInstance().handleAck(mResponse_seqId, CommonProtocol.CommonVal.SUCC == mAckResult);
		}
		else if (mResponse_operation != null) {
			// A null lookup result is skipped by the check below, and Java-to-cocos operations
			// such as setSaleFigure fall through to the default branch.
			CloakMallProtocol.Operation operation = CloakMallProtocol.Operation.findEnumByStr(mResponse_operation);
			if (operation != null) {
				switch (operation) {
				case OPERATION_transitionBack:
					handleTransitionBack();
					break;
				case OPERATION_modifyPresentMessage:
					modifyPresentMessage(mResponse_content);
					break;
				case OPERATION_buyFigureForMe: {
					buyFigureForMe(mResponse_content);
					break;
				}
				case OPERATION_buyFigureForSpouse:{
					buyFigureForSpouse(mResponse_content);
					break;
					}
				case OPERATION_dismissGuideView:
					dismissGuideView2();
					break;
				default:
					break;
				}
			}
		}
	}
	
	static void handleTransitionBack() {
		// gLastModule decides where back goes: if the mall was entered from the dressing room, the
		// dressing room is reloaded and an analytics event is recorded; from anywhere else the app
		// returns to the current scene.
		if (CommonProtocol.ModuleEnum.MODULE_cloakRoom == MiniusCocos2dxActivity.gLastModule) {
			Communication.loadCloakRoom();
			UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.DressingEvent_enterCloakRoom);
		}
		else {
			Communication.goCurScene();
		}
	}
	
	// 显示留言界面
	private static void modifyPresentMessage(JSONObject mResponse_content) {
		try {
			Activity activity = MyActivityManager.getInstance().getTop();
			// A missing PRESENT_MESSAGE key throws and no dialog is shown; the value becomes the
			// editor's starting text, and PresentMessageTask receives the dialog itself.
			String value = mResponse_content.getString(CloakMallProtocol.PresentMessageKeys.PRESENT_MESSAGE);
			CustomRepeatEditDialog edit = new CustomRepeatEditDialog();
			edit.show(activity, "给TA的留言：", value, "返回", "确认", null, new PresentMessageTask(edit),12);
		} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
	// 为自己购买衣服
	private static void buyFigureForMe(JSONObject mResponse_content) {
		try {
			JSONArray changeDressings = null;
			changeDressings  = mResponse_content.getJSONArray(CloakMallProtocol.BuyFigureKeys.FIGURES);
			// Both FIGURES and DRESSED_FIGURES_AFTER_BUY must be present; a missing key is caught
			// as JSONException, printed without the assert, and no purchase is requested.
			JSONArray savedDressings = mResponse_content.getJSONArray(CloakMallProtocol.BuyFigureKeys.DRESSED_FIGURES_AFTER_BUY);
			// With no main activity the purchase is dropped without notice.
			if (GlobalApp.gMainActivity != null)
				CloakViewController.getInstance(GlobalApp.gMainActivity).buySelfDressRequest(changeDressings, savedDressings,"");
		} catch(JSONException e){ e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
	
	// 为对方购买衣服
	private static void buyFigureForSpouse(JSONObject mResponse_content) {
		try {
			JSONArray changeDressings = null;
			changeDressings  = mResponse_content.getJSONArray(CloakMallProtocol.BuyFigureKeys.FIGURES);
			// The spouse purchase carries the gift message, read with the PRESENT_MESSAGE key from
			// the same content object.
			String saledMessage = mResponse_content.getString(CloakMallProtocol.PresentMessageKeys.PRESENT_MESSAGE);
			if (GlobalApp.gMainActivity != null)
				CloakViewController.getInstance(GlobalApp.gMainActivity).buyMatcheDressRequest(changeDressings,saledMessage);
		} catch(JSONException e){ e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
	// 取消引导
	private static void dismissGuideView2(){
		if (GlobalApp.gMainActivity != null)
			CloakViewController.getInstance(GlobalApp.gMainActivity).dismissGuideView();
	}
}
