/*
 * Defines the wire vocabulary between Android and the Cocos2d-x gashapon scene: operation names,
 * JSON keys and enumerated string values. It also holds three request classes that serialize
 * outgoing messages. Each request starts from the base object built by its Cocos2dxBaseClass
 * parent, puts an OPERATION and its own fields into a content object, and nests that under
 * CONTENT. Tag, balance, rareness and type values are the same strings as their names, so
 * CocGashapon's mappers pass known inputs through unchanged.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

public class CocGashaponProtocol  {
	/**
	 * Booleans travel as these strings, not as JSON booleans, both in egg lists and in gainAward.
	 */
	static final String TRUE_VALUE = "true";
	static final String FALSE_VALUE = "false";
	
	static final String CLOTHING_TYPE = "clothing";
	static final String FURNITURE_TYPE = "furniture";
	static final String HOUSE_TYPE = "house";
	static final String PET_DRESS_TYPE = "petDress";
		
	static final String CANDY_BALANCE = "candy";
	static final String DIAMOND_BALANCE = "diamond";
	
	static final String ORDINARY_RARENESS = "ordinary";
	static final String RARE_RARENESS = "rare";
	static final String SUPER_RARE_RARENESS = "superRare";
	
	static final String NEW_TAG = "new";
	static final String TIMED_TAG = "timed";
	static final String OFFLINE_TAG = "offline";
	static final String ACTIVITY_TAG = "activity";
	static final String NONE_TAG = "none";
	
	static final String SET_EGG_LIST_OP = "setEggList";
	/**
	 * Several egg-list keys collide with keys in other groups: "NAME" is used for eggs, awards and
	 * clothing items, and "TYPE" for awards and items. This works only because each key sits in a
	 * different JSON object.
	 */
	static final String PRIORITY_KEY = "PRIORITY";
	static final String EGG_ID_KEY = "EGG_ID";
	static final String EGG_NAME_KEY = "NAME";
	static final String EGG_TAG_KEY = "EGG_TAG";
	static final String IS_HOT_KEY = "IS_HOT";
	static final String HOT_PRIORITY_KEY = "HOT_PRIORITY";
	static final String HAS_TWISTED_KEY = "HAS_TWISTED";
	static final String BACKGROUND_COLOR_KEY = "BACKGROUND_COLOR";
	static final String OWN_BG_COLOR_KEY = "OWNBG_COLOR";
	static final String OWN_TEXT_COLOR_KEY = "OWNTEXT_COLOR";
	static final String BALANCE_TYPE_KEY = "BALANCE_TYPE";
	static final String CURRENT_PRICE_KEY = "CURRENT_PRICE";
	static final String ORIGINAL_PRICE_KEY = "ORIGINAL_PRICE";
	static final String FIRST_PRICE_KEY = "FIRST_PRICE";
	static final String AGAIN_PRICE_KEY = "AGAIN_PRICE";
	static final String TEN_TIMES_PRICE_KEY = "TENTIMES_PRICE";
	static final String TEN_TIMES_AGAIN_PRICE_KEY = "TENTIMESAGAIN_PRICE";
	static final String AWARD_LIST_KEY = "AWARD_LIST";
	
	static final String AWARD_SEQ_KEY = "SEQ";
	static final String AWARD_ID_KEY = "AWARD_ID";
	static final String AWARD_NAME_KEY = "NAME";
	static final String AWARD_NUMBER_KEY = "NUMBER";
	static final String AWARD_RARENESS_KEY = "RARENESS";
	static final String AWARD_TYPE_KEY = "TYPE";
	static final String AWARD_ITEM_KEY = "ITEM";
	
	static final String ITEM_LOCATION_KEY = "LOCATION";
	static final String ITEM_TYPE_KEY = "TYPE";
	static final String ITEM_ID_KEY = "ID";
	static final String ITEM_SEX_KEY = "SEX";
	static final String ITEM_NAME_KEY = "NAME";
	static final String ITEM_SPECIES_KEY = "SPECIES";
	
	static final String GAIN_AWARD_OP = "gainAward";
	static final String EGG_LIST_KEY = "EGG_LIST";
	/**
	 * Same string as EGG_ID_KEY, so the gainAward content and the handler's incoming messages both
	 * use "EGG_ID".
	 */
	static final String TWIST_EGG_ID_KEY = "EGG_ID";
	static final String AWARDID_LIST_KEY = "AWARDID_LIST";
	static final String IS_TWIST_SUCC_KEY = "IS_TWIST_SUCC";
	
	/**
	 * Operations sent by the scene and dispatched in CocGashaponMsgHandler;
	 * ANDROID_BACK_PRESSED_OP is the one Android sends the other way.
	 */
	static final String ADD_EGG_PV_OP = "addEggPv";
	static final String TWIST_EGG_OP = "twistEgg";
	static final String TWIST_EGG_AGAIN_OP = "twistEggAgain";
	static final String TWIST_EGG_TEN_TIMES_OP = "twistEggTenTimes";
	static final String TWIST_EGG_TEN_TIMES_AGAIN_OP = "twistEggTenTimesAgain";
	static final String TRANSITION_BACK_OP = "transitionBack";
	static final String ANDROID_BACK_PRESSED_OP = "androidBackPressed";
	
    /**
     * Carries the array built by CocGashapon.setEggList under EGG_LIST.
     */
    static class SetEggListRequest extends Cocos2dxBaseClass {
    	public JSONArray mReq_eggList;
    	
    	@Override
    	public JSONObject toJSONObject() {
    		JSONObject baseObj = getBaseJsonObj();
    		JSONObject reqObj = new JSONObject();
    		try {
    			reqObj.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_EGG_LIST_OP);
    			reqObj.put(EGG_LIST_KEY, this.mReq_eggList);
    			baseObj.put(CommonProtocol.CommonKey.CONTENT.toString(), reqObj);
    		} catch (Exception e) {
    			e.printStackTrace();
    			LogConfig.Assert(false);
    			// On any failure the whole message becomes null rather than a partly filled
    			// object; CocGashapon passes this result straight to sendMsg.
    			baseObj = null;
    		}
    		return baseObj;
    	}
    }
	
	/**
	 * gainAward message: egg id, award id array and the success flag as "true" or "false".
	 */
	static class GainAwardRequest extends Cocos2dxBaseClass {
		public String mReq_eggId;
		public JSONArray mReq_awardIdList;
		public boolean mReq_isSucc;
		
		@Override
    	public JSONObject toJSONObject() {
    		JSONObject baseObj = getBaseJsonObj();
    		JSONObject reqObj = new JSONObject();
    		try {
    			reqObj.put(CommonProtocol.CommonKey.OPERATION.toString(), GAIN_AWARD_OP);
    			reqObj.put(TWIST_EGG_ID_KEY, this.mReq_eggId);
    			reqObj.put(AWARDID_LIST_KEY, this.mReq_awardIdList);
    			if (this.mReq_isSucc) {
    				reqObj.put(IS_TWIST_SUCC_KEY, TRUE_VALUE);
    			} else {
    				reqObj.put(IS_TWIST_SUCC_KEY, FALSE_VALUE);
    			}
    			baseObj.put(CommonProtocol.CommonKey.CONTENT.toString(), reqObj);
    		} catch (Exception e) {
    			e.printStackTrace();
    			LogConfig.Assert(false);
    			baseObj = null;
    		}
    		return baseObj;
    	}
	}
	
	/**
	 * Carries only the androidBackPressed operation, with no other content fields.
	 */
	static class BackPressedRequest extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject baseObj = getBaseJsonObj();
    		JSONObject reqObj = new JSONObject();
    		try {
    			reqObj.put(CommonProtocol.CommonKey.OPERATION.toString(), ANDROID_BACK_PRESSED_OP);
    			baseObj.put(CommonProtocol.CommonKey.CONTENT.toString(), reqObj);
    		} catch (Exception e) {
    			e.printStackTrace();
    			LogConfig.Assert(false);
    			baseObj = null;
    		}
    		return baseObj;
		}
	}
}
