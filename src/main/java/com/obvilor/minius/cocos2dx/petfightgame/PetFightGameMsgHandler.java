/*
 * Handles messages that arrive from the Cocos pet fight module. In guest mode every message is
 * dropped. A message carrying a result is treated as a reply and passed to
 * Android2CocosMsgManager.handleAck. Otherwise the operation is mapped to an index and then to a
 * private handler. The handlers close the scene, open the purchase screen, forward analytics to
 * Umeng or DataEyeManager, or log an error record. A handler that cannot read a required content
 * field catches the JSON exception, prints it and calls LogConfig.Assert(false).
 */
package com.obvilor.minius.cocos2dx.petfightgame;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.currencyaccount.purchase.PurchaseActivity;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.logger.XnLogger;
import com.obvilor.minius.logger.XnRecordError;
import com.obvilor.minius.menu.BGMManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONObject;

public class PetFightGameMsgHandler {
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module, String operation, CommonProtocol.CommonVal result, JSONObject content) 
	{
		// Guest mode returns before anything else, so even acknowledgements are not forwarded.
		if (GuestManager.isGuestMode()) {
			return;
		}
		
		// When a result is present, any operation in the message is ignored. Every result other
		// than SUCC counts as a failed ack for this seqId.
		if (null != result)
		{
			Android2CocosMsgManager.getInstance().handleAck(seqId, (CommonProtocol.CommonVal.SUCC == result));
		}
		else if (null != operation)
		{
			// Matching is two steps: the operation string picks an index, then the index picks the
			// action. A new operation needs a case in both switches. An unknown operation leaves
			// -1 and nothing runs.
			int caseIndex = -1;
			switch(operation)
			{
			case PetFightProtocol.TRANSITION_BACK_OP:
				caseIndex = 0;
				break;
			case PetFightProtocol.CHARGE_DIAMOND_OP:
				caseIndex = 1;
				break;
			case PetFightProtocol.STATISTIC_EVENT_OP:
				caseIndex = 2;
				break;
			case PetFightProtocol.STATISTIC_GAIN_CURRENCY_OP:
				caseIndex = 3;
				break;
			case PetFightProtocol.STATISTIC_CONSUME_CURRENCY_OP:
				caseIndex = 4;
				break;
			case PetFightProtocol.STATISTIC_BUY_ITEM_OP:
				caseIndex = 5;
				break;
			case PetFightProtocol.STATISTIC_GAIN_ITEM_OP:
				caseIndex = 6;
				break;
			case PetFightProtocol.STATISTIC_CONSUME_ITEM_OP:
				caseIndex = 7;
				break;
			case PetFightProtocol.RECORD_ERROR_OP:
				caseIndex = 8;
				break;
			default:
				;
			}
			
			switch(caseIndex)
			{
			case 0:
				finishAndResumeMusic(GlobalApp.gMiniusCocos2dxActivity);
				break;
			case 1:
				handlePurchaseOption(content);
				break;
			case 2:
				uploadCocosEvent(content);
				break;
			case 3:
				logGainCurrency(content);
				break;
			case 4:
				logConsumeCurrency(content);
				break;
			case 5:
				logBuyItem(content);
				break;
			case 6:
				logGetItem(content);
				break;
			case 7:
				logConsumeItem(content);
				break;
			case 8:
				recordError(content);
				break;
			default:
				;
			}
		}
	}
	
	/**
	 * Closes the Cocos activity with no exit animation. It then clears the pet fight flag that
	 * startPetFightGame set in BGMManager, before restarting background music.
	 */
	private static void finishAndResumeMusic(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
		BGMManager.getInstance(activity).setIsInPetFightGame(false);
		BGMManager.getInstance(activity).startMusic();
	}
	
	private static void handlePurchaseOption(JSONObject content) {
		try {
			// The first-charge flag is true only when the field's text is exactly "true". A
			// missing IS_FIRST_CHARGE or OPTION field throws and is caught below.
			boolean isFirstPurchase = TextUtils.equals(PetFightProtocol.TRUE_VALUE, content.getString(PetFightProtocol.IS_FIRST_CHARGE_KEY));
			String option = content.getString(PetFightProtocol.OPTION_KEY);
			
			if (null != option) {
				// Each option maps to its number, for example "rmb68" gives purchase type 68.
				// "rmb1" and any other value open nothing.
				switch(option) {
				case PetFightProtocol.OPTION_RMB6:
					openPurchaseActivity(isFirstPurchase, 6);
					break;
				case PetFightProtocol.OPTION_RMB18:
					openPurchaseActivity(isFirstPurchase, 18);
					break;
				case PetFightProtocol.OPTION_RMB30:
					openPurchaseActivity(isFirstPurchase, 30);
					break;
				case PetFightProtocol.OPTION_RMB68:
					openPurchaseActivity(isFirstPurchase, 68);
					break;
				case PetFightProtocol.OPTION_RMB128:
					openPurchaseActivity(isFirstPurchase, 128);
					break;
				default:
					;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Passes its inputs through PurchaseActivity's static fields, which must be set before
	 * startActivity. For example, "rmb30" with first charge "true" gives gIsFirstRecharge true and
	 * gPurchaseType 30. Nothing happens if the Cocos activity reference is null.
	 */
	private static void openPurchaseActivity(boolean isFirstPurchase, int purchaseType) {
		if (null != GlobalApp.gMiniusCocos2dxActivity) {
			PurchaseActivity.gIsFirstRecharge = isFirstPurchase;
			PurchaseActivity.gPurchaseType = purchaseType;
			Intent intent = new Intent(GlobalApp.gMiniusCocos2dxActivity, PurchaseActivity.class);
			GlobalApp.gMiniusCocos2dxActivity.startActivity(intent);
		}
	}
	
	private static void uploadCocosEvent(JSONObject content) {
		try {
			// Only the EVENT string is forwarded to Umeng, under the application context.
			String event = content.getString(PetFightProtocol.EVENT_KEY);
			UmengStatistics.getInstance().uploadPetFightGameCocosEvent(GlobalApp.gGlobalApp, event);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	/**
	 * Reads all four fields before logging. For example, {CURRENCY_TYPE:"diamond",
	 * CURRENCY_GAIN:10, CURRENCY_LEFT:110, REASON:"win"} becomes DataEyeManager.gain("win",
	 * "diamond", 10, 110).
	 */
	private static void logGainCurrency(JSONObject content) {
		try {
			String currencyType = content.getString(PetFightProtocol.CURRENCY_TYPE_KEY);
			int currencyGain = content.getInt(PetFightProtocol.CURRENCY_GAIN_KEY);
			int currencyLeft = content.getInt(PetFightProtocol.CURRENCY_LEFT_KEY);
			String reason = content.getString(PetFightProtocol.REASON_KEY);
			DataEyeManager.gain(reason, currencyType, currencyGain, currencyLeft);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	/**
	 * Mirrors logGainCurrency but reads CURRENCY_CONSUME and reports through DataEyeManager.lost.
	 */
	private static void logConsumeCurrency(JSONObject content) {
		try {
			String currencyType = content.getString(PetFightProtocol.CURRENCY_TYPE_KEY);
			int currencyConsume = content.getInt(PetFightProtocol.CURRENCY_CONSUME_KEY);
			int currencyLeft = content.getInt(PetFightProtocol.CURRENCY_LEFT_KEY);
			String reason = content.getString(PetFightProtocol.REASON_KEY);
			DataEyeManager.lost(reason, currencyType, currencyConsume, currencyLeft);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	private static void logBuyItem(JSONObject content) {
		try {
			String itemId = content.getString(PetFightProtocol.ITEM_ID_KEY);
			String itemType = content.getString(PetFightProtocol.ITEM_TYPE_KEY);
			int itemNum = content.getInt(PetFightProtocol.ITEM_NUM_KEY);
			String currencyType = content.getString(PetFightProtocol.CURRENCY_TYPE_KEY);
			int currencyConsume = content.getInt(PetFightProtocol.CURRENCY_CONSUME_KEY);
			// The argument order differs from the read order: the consumed amount comes before the
			// currency type, and the last argument is null.
			DataEyeManager.buyItem(itemId, itemType, itemNum, currencyConsume, currencyType, null);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	private static void logGetItem(JSONObject content) {
		try {
			String itemId = content.getString(PetFightProtocol.ITEM_ID_KEY);
			String itemType = content.getString(PetFightProtocol.ITEM_TYPE_KEY);
			int itemNum = content.getInt(PetFightProtocol.ITEM_NUM_KEY);
			String reason = content.getString(PetFightProtocol.REASON_KEY);
			DataEyeManager.getItem(itemId, itemType, itemNum, reason);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	private static void logConsumeItem(JSONObject content) {
		try {
			String itemId = content.getString(PetFightProtocol.ITEM_ID_KEY);
			String itemType = content.getString(PetFightProtocol.ITEM_TYPE_KEY);
			int itemNum = content.getInt(PetFightProtocol.ITEM_NUM_KEY);
			String reason = content.getString(PetFightProtocol.REASON_KEY);
			DataEyeManager.consumeItem(itemId, itemType, itemNum, reason);
		}
	    catch(Exception e) {
	    	e.printStackTrace();
			LogConfig.Assert(false);
	    }
	}
	
	/**
	 * Unlike the other handlers, this one checks content for null. It logs the whole content JSON
	 * as one XnRecordError.
	 */
	private static void recordError(JSONObject content) {
		if (null != content) {
			XnRecordError xnRecordError = new XnRecordError(content.toString());
			XnLogger.log(xnRecordError);
		}
	}
}
