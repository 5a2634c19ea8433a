/*
 * Holds the keys, operation names and values of the Android-Cocos pet fight protocol, and builds
 * the messages Android sends. setAccountInfo, the back-press, background and foreground notices,
 * and refreshBalance are sent from Android. The statistic, chargeDiamond, transitionBack and
 * recordError operations are the ones PetFightGameMsgHandler matches on arrival. The request
 * classes nest a content object holding only the operation under CONTENT in the base object from
 * Cocos2dxBaseClass. buildSetAccountInfo returns a flat object. Every builder returns null if JSON
 * building throws.
 */
package com.obvilor.minius.cocos2dx.petfightgame;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONObject;

class PetFightProtocol {
	/**
	 * Content keys that PetFightGameMsgHandler reads from incoming statistic messages.
	 */
	final static String			EVENT_KEY							= "EVENT";
	final static String			CURRENCY_TYPE_KEY					= "CURRENCY_TYPE";
	final static String 		CURRENCY_CONSUME_KEY				= "CURRENCY_CONSUME";
	final static String 		CURRENCY_GAIN_KEY					= "CURRENCY_GAIN";
	final static String 		CURRENCY_LEFT_KEY					= "CURRENCY_LEFT";
	final static String 		REASON_KEY							= "REASON";
	final static String			ITEM_ID_KEY							= "ITEM_ID";
	final static String 		ITEM_TYPE_KEY						= "ITEM_TYPE";
	final static String			ITEM_NUM_KEY						= "ITEM_NUM";
	final static String			CONSUME_POINT_KEY					= "CONSUME_POINT";
	
	
	
	/**
	 * The last two strings must match exactly what the Cocos side sends or expects. Both sides
	 * compare them case-sensitively in string switches.
	 */
	final static String 		SET_ACCOUNT_INFO_OP 				= "setAccountInfo";
	final static String			ANDROID_BACK_PRESSED_OP				= "androidBackPressed";
	final static String			ANDROID_GO_TO_BACKGROUND_OP			= "androidGoToBackground";
	final static String			ANDROID_GO_TO_FOREGROUND_OP			= "androidGoToForeground";
	final static String			TRANSITION_BACK_OP					= "transitionBack";
	final static String			CHARGE_DIAMOND_OP					= "chargeDiamond";
	final static String			REFRESH_BALANCE_OP					= "refreshBalance";
	final static String			STATISTIC_EVENT_OP					= "statisticEvent";
	final static String			STATISTIC_CONSUME_CURRENCY_OP		= "statisticConsumeCurrency";
	final static String			STATISTIC_GAIN_CURRENCY_OP			= "statisticGainCurrency";
	final static String			STATISTIC_BUY_ITEM_OP				= "statisticBuyItem";
	final static String			STATISTIC_CONSUME_ITEM_OP			= "statisticConsumeItem";
	final static String			STATISTIC_GAIN_ITEM_OP				= "statisticGainItem";
	final static String			RECORD_ERROR_OP						= "recordError";
	
	/**
	 * Produces the base object plus CONTENT {OPERATION: "refreshBalance"}. Any exception logs,
	 * asserts and yields null.
	 */
	static class RefreshBalanceRequest extends Cocos2dxBaseClass
	{
		public JSONObject toJSONObject()
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
			try 
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), REFRESH_BALANCE_OP);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch(Exception e) {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	final static String			ACCOUNT_KEY							= "ACCOUNT";
	final static String			PASSWORD_KEY						= "PASSWORD";

	final static String 		SEX_KEY 							= "SEX";
	final static String 		SEX_BOY 							= "boy";
	final static String 		SEX_GIRL 							= "girl";

	final static String 		IS_TEST_SERVER_KEY			    	    = "IS_TEST_SERVER";
	
	/**
	 * Builds a flat object with no base fields. Sex and the test-server flag are sent as strings.
	 * For example, isMale false and isTestServer true give SEX "girl" and IS_TEST_SERVER "true".
	 */
	static JSONObject buildSetAccountInfo(String account, String password, boolean isMale, boolean isTestServer)
	{
		JSONObject jsonObject = new JSONObject();
		
		try 
		{
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_ACCOUNT_INFO_OP);
			jsonObject.put(ACCOUNT_KEY, account);
			jsonObject.put(PASSWORD_KEY, password);
			
			if (isMale) {
				jsonObject.put(SEX_KEY, SEX_BOY);
			}
			else {
				jsonObject.put(SEX_KEY, SEX_GIRL);
			}
			
			if(isTestServer)
			{
				jsonObject.put(IS_TEST_SERVER_KEY, TRUE_VALUE);
			}
			else
			{
				jsonObject.put(IS_TEST_SERVER_KEY, FALSE_VALUE);
			}
		}
	        catch(Exception e) {
			e.printStackTrace();
			jsonObject = null;
			LogConfig.Assert(false);
	    }
		
		return jsonObject;
	}
	
	/**
	 * Same shape as RefreshBalanceRequest, with the operation "androidBackPressed".
	 */
	static class PetFightBackPressedRequest extends Cocos2dxBaseClass
	{
		public JSONObject toJSONObject() 
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
						
			try 
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), ANDROID_BACK_PRESSED_OP);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch(Exception e) {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	/**
	 * Same shape, with the operation "androidGoToBackground". PetFightGame sends it through the
	 * sendMsg overload that takes true.
	 */
	static class GoToBackgroundRequest extends Cocos2dxBaseClass
	{
		public JSONObject toJSONObject() 
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
						
			try 
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), ANDROID_GO_TO_BACKGROUND_OP);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch(Exception e) {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	/**
	 * Same shape, with the operation "androidGoToForeground". It is also sent with the true flag.
	 */
	static class GoToForegroundRequest extends Cocos2dxBaseClass
	{
		public JSONObject toJSONObject() 
		{
			JSONObject jsonObject = this.getBaseJsonObj();
			JSONObject content = new JSONObject();
						
			try 
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), ANDROID_GO_TO_FOREGROUND_OP);
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} 
		    catch(Exception e) {
				e.printStackTrace();
				jsonObject = null;
				LogConfig.Assert(false);
		    }
			
			return jsonObject;
		}
	}
	
	/**
	 * OPTION values that the purchase handler maps to purchase types 6, 18, 30, 68 and 128. "rmb1"
	 * has no case there.
	 */
	final static String			OPTION_KEY					= "OPTION";
	final static String			OPTION_RMB1					= "rmb1";
	final static String			OPTION_RMB6					= "rmb6";
	final static String			OPTION_RMB18				= "rmb18";
	final static String			OPTION_RMB30				= "rmb30";
	final static String			OPTION_RMB68				= "rmb68";
	final static String			OPTION_RMB128				= "rmb128";
	final static String			IS_FIRST_CHARGE_KEY			= "IS_FIRST_CHARGE";
	
	/**
	 * Used both to write IS_TEST_SERVER and to compare the incoming IS_FIRST_CHARGE text.
	 */
	final static String 		TRUE_VALUE 					= "true";
	final static String			FALSE_VALUE					= "false";
	
}
