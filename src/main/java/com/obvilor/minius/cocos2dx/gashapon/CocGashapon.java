/*
 * Pushes gashapon state from the Android side into the Cocos2d-x scene as JSON messages. Each
 * public sender fills a request object from CocGashaponProtocol with a fresh sequence id, the
 * scene level and the gashapon module, then hands the request's JSON to the
 * Android2CocosMsgManager singleton's sendMsg. setEggList flattens service-side egg and award
 * structs into JSON. It uses the private mappers to turn free-form strings into the fixed protocol
 * values, each with a default for null or unknown input.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.service.gashapon.GashaponDataStruct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//存放cocos2dx场景下转蛋的状态/数据信息
public class CocGashapon {
	/**
	 * Always returns a new, empty array; nothing is cached here.
	 */
	public static JSONArray getInitData(){
		return new JSONArray();
	}
	
	//真实抽取到的蛋
	public static void setGainAward(String egg_id, JSONArray awardIdList, boolean isSucc) {
		// Reports a finished twist to the scene: the egg id, the award ids and whether it
		// succeeded. GainAwardRequest encodes the success flag as the string "true" or "false",
		// and awardIdList goes into the message as given.
		CocGashaponProtocol.GainAwardRequest request = new CocGashaponProtocol.GainAwardRequest();
		// A new sequence id is drawn for every outgoing message; acks coming back through
		// CocGashaponMsgHandler carry a seqId that is passed to handleAck.
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE; 
		request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_gashapon;
		request.mReq_eggId = egg_id;
		request.mReq_awardIdList = awardIdList;
		request.mReq_isSucc = isSucc;
		
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	/**
	 * Builds one JSON object per egg, turning numbers into strings with String.valueOf (mSeq 3
	 * becomes "3") and booleans into "true"/"false". A null list still sends the message, with an
	 * empty EGG_LIST.
	 */
	public static void setEggList(List<GashaponDataStruct.EggDataStruct> eggList) {
		JSONArray eggJsonList = new JSONArray();
		
		if (eggList != null) {
			for (GashaponDataStruct.EggDataStruct eggData : eggList) {
				// The try covers a single egg: if any put throws, that egg is never added to
				// eggJsonList and the loop carries on with the next one.
				try {
					JSONObject eggJson = new JSONObject();
					
					// mSeq goes out under PRIORITY, not under the award SEQ key.
					eggJson.put(CocGashaponProtocol.PRIORITY_KEY, String.valueOf(eggData.mSeq));
					eggJson.put(CocGashaponProtocol.EGG_ID_KEY, eggData.mEggId);
					eggJson.put(CocGashaponProtocol.EGG_NAME_KEY, eggData.mName);
					eggJson.put(CocGashaponProtocol.EGG_TAG_KEY, toEggTag(eggData.mTag));
					
					//rec
					if (eggData.mIsRecommended) {
						eggJson.put(CocGashaponProtocol.IS_HOT_KEY, CocGashaponProtocol.TRUE_VALUE);
					} else {
						eggJson.put(CocGashaponProtocol.IS_HOT_KEY, CocGashaponProtocol.FALSE_VALUE);
					}
					// HOT_PRIORITY is sent whether or not the egg is recommended.
					eggJson.put(CocGashaponProtocol.HOT_PRIORITY_KEY, String.valueOf(eggData.mRecommendPriority));
					
					//other
					if (eggData.mHasTwisted) {
						eggJson.put(CocGashaponProtocol.HAS_TWISTED_KEY, CocGashaponProtocol.TRUE_VALUE);
					} else {
						eggJson.put(CocGashaponProtocol.HAS_TWISTED_KEY, CocGashaponProtocol.FALSE_VALUE);
					}
					
					//color
					eggJson.put(CocGashaponProtocol.BACKGROUND_COLOR_KEY, eggData.mBgColor);
					eggJson.put(CocGashaponProtocol.OWN_BG_COLOR_KEY, eggData.mOwnBgColor);
					eggJson.put(CocGashaponProtocol.OWN_TEXT_COLOR_KEY, eggData.mOwnTextColor);
					
					//price
					eggJson.put(CocGashaponProtocol.BALANCE_TYPE_KEY, toBalanceType(eggData.mBalanceType));
					eggJson.put(CocGashaponProtocol.CURRENT_PRICE_KEY, String.valueOf(eggData.mCurrentPrice));
					eggJson.put(CocGashaponProtocol.ORIGINAL_PRICE_KEY, String.valueOf(eggData.mOriginalPrice));
					eggJson.put(CocGashaponProtocol.FIRST_PRICE_KEY, String.valueOf(eggData.mFirstPrice));
					eggJson.put(CocGashaponProtocol.AGAIN_PRICE_KEY, String.valueOf(eggData.mAgainPrice));
					eggJson.put(CocGashaponProtocol.TEN_TIMES_PRICE_KEY, String.valueOf(eggData.mTenTimesPrice));
					eggJson.put(CocGashaponProtocol.TEN_TIMES_AGAIN_PRICE_KEY, String.valueOf(eggData.mTenTimesAgainPrice));
					
					//award
					JSONArray awardJsonList = new JSONArray();
					// A null award list yields an empty AWARD_LIST array rather than a missing
					// key.
					if (eggData.mAwardList != null) {
						for (GashaponDataStruct.AwardDataStruct awardStruct : eggData.mAwardList) {
							JSONObject awardJson = new JSONObject();
							awardJson.put(CocGashaponProtocol.AWARD_SEQ_KEY, String.valueOf(awardStruct.mSeq));
							awardJson.put(CocGashaponProtocol.AWARD_ID_KEY, awardStruct.mAwardId);
							awardJson.put(CocGashaponProtocol.AWARD_NAME_KEY, awardStruct.mName);
							awardJson.put(CocGashaponProtocol.AWARD_NUMBER_KEY, String.valueOf(awardStruct.mNumber));
							
							awardJson.put(CocGashaponProtocol.AWARD_RARENESS_KEY, toRareness(awardStruct.mRareness));
							awardJson.put(CocGashaponProtocol.AWARD_TYPE_KEY, toAwardType(awardStruct.mType));
							// ITEM is built from the raw mType, not the mapped one, so an unknown
							// type gives an empty ITEM object while TYPE falls back to clothing.
							awardJson.put(CocGashaponProtocol.AWARD_ITEM_KEY, toAwardItem(awardStruct.mType, awardStruct.mKey));
							
							awardJsonList.put(awardJson);
						}
					}
					eggJson.put(CocGashaponProtocol.AWARD_LIST_KEY, awardJsonList);
					
					eggJsonList.put(eggJson);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		
		CocGashaponProtocol.SetEggListRequest request = new CocGashaponProtocol.SetEggListRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE; 
		request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_gashapon;
		request.mReq_eggList = eggJsonList;
		
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	public static void backPressed() {
		CocGashaponProtocol.BackPressedRequest request = new CocGashaponProtocol.BackPressedRequest();
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE; 
		request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_gashapon;
		
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	/**
	 * Known tags map to protocol constants holding the same strings, so "timed" passes through as
	 * "timed". Null or an unrecognised tag becomes "none".
	 */
	private static String toEggTag(String eggTag) {
		String ret = CocGashaponProtocol.NONE_TAG;
		
		if (eggTag == null) {
			return ret;
		} 
		
		switch (eggTag) {
			case "new": {
				ret = CocGashaponProtocol.NEW_TAG;
				break;
			}
			case "timed": {
				ret = CocGashaponProtocol.TIMED_TAG;
				break;
			}
			case "offline": {
				ret = CocGashaponProtocol.OFFLINE_TAG;
				break;
			}
			case "activity": {
				ret = CocGashaponProtocol.ACTIVITY_TAG;
				break;
			}
			case "none": {
				ret = CocGashaponProtocol.NONE_TAG;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Null or any value other than "candy" or "diamond" is sent as "candy".
	 */
	private static String toBalanceType(String balanceType) {
		String ret = CocGashaponProtocol.CANDY_BALANCE;
		
		if (balanceType == null) {
			return ret;
		}
		
		switch (balanceType) {
			case "candy": {
				ret = CocGashaponProtocol.CANDY_BALANCE;
				break;
			}
			case "diamond": {
				ret = CocGashaponProtocol.DIAMOND_BALANCE;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Null or an unknown rareness is sent as "ordinary"; matching is case-sensitive, so
	 * "SuperRare" also becomes "ordinary".
	 */
	private static String toRareness(String rareness) {
		String ret = CocGashaponProtocol.ORDINARY_RARENESS;
		
		if (rareness == null) {
			return ret;
		}
		
		switch (rareness) {
			case "ordinary": {
				ret = CocGashaponProtocol.ORDINARY_RARENESS;
				break;
			}
			case "rare": {
				ret = CocGashaponProtocol.RARE_RARENESS;
				break;
			}
			case "superRare": {
				ret = CocGashaponProtocol.SUPER_RARE_RARENESS;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Defaults to "clothing" for null or unknown types.
	 */
	private static String toAwardType(String awardType) {
		String ret = CocGashaponProtocol.CLOTHING_TYPE;
		
		if (awardType == null) {
			return ret;
		}
		
		switch (awardType) {
			case "clothing": {
				ret = CocGashaponProtocol.CLOTHING_TYPE;
				break;
			}
			case "furniture": {
				ret = CocGashaponProtocol.FURNITURE_TYPE;
				break;
			}
			case "house": {
				ret = CocGashaponProtocol.HOUSE_TYPE;
				break;
			}
			case "petDress": {
				ret = CocGashaponProtocol.PET_DRESS_TYPE;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Lays out the generic key slots by award type: clothing uses them as SEX, TYPE, NAME;
	 * furniture as LOCATION, TYPE, ID; pet dress as SPECIES, TYPE, ID. House uses only mKey1 and
	 * mKey2, as TYPE and ID. For example, a furniture key ("a","b","c") becomes
	 * {LOCATION:"a",TYPE:"b",ID:"c"}.
	 */
	private static JSONObject toAwardItem(String awardType, GashaponDataStruct.AwardKeyStruct keyStruct) {
		JSONObject jsonItem = new JSONObject();
		
		try {
			int awardTypeId = 0;
			// Switching on a null awardType throws NullPointerException, which the catch below
			// absorbs, so null yields an empty object. A null keyStruct does the same once a known
			// type reaches its first put.
			switch (awardType) {
				case "clothing": {
					awardTypeId = 0;
					break;
				}
				case "furniture": {
					awardTypeId = 1;
					break;
				}
				case "house": {
					awardTypeId = 2;
					break;
				}
				case "petDress": {
					awardTypeId = 3;
					break;
				}
				default: {
					// -1 matches no case below, so unknown types also return an empty object.
					awardTypeId = -1;
					break;
				}
			}
			
			switch (awardTypeId) {
				case 0: { //clothing
					jsonItem.put(CocGashaponProtocol.ITEM_SEX_KEY, keyStruct.mKey1);
					jsonItem.put(CocGashaponProtocol.ITEM_TYPE_KEY, keyStruct.mKey2);
					jsonItem.put(CocGashaponProtocol.ITEM_NAME_KEY, keyStruct.mKey3);
					break;
				}
				
				case 1: { //furniture
					jsonItem.put(CocGashaponProtocol.ITEM_LOCATION_KEY, keyStruct.mKey1);
					jsonItem.put(CocGashaponProtocol.ITEM_TYPE_KEY, keyStruct.mKey2);
					jsonItem.put(CocGashaponProtocol.ITEM_ID_KEY, keyStruct.mKey3);
					break;
				}
				
				case 2: { //house
					jsonItem.put(CocGashaponProtocol.ITEM_TYPE_KEY, keyStruct.mKey1);
					jsonItem.put(CocGashaponProtocol.ITEM_ID_KEY, keyStruct.mKey2);
					break;
				}
				
				case 3: { //petDress
					jsonItem.put(CocGashaponProtocol.ITEM_SPECIES_KEY, keyStruct.mKey1);
					jsonItem.put(CocGashaponProtocol.ITEM_TYPE_KEY, keyStruct.mKey2);
					jsonItem.put(CocGashaponProtocol.ITEM_ID_KEY, keyStruct.mKey3);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return jsonItem;
	}

}
