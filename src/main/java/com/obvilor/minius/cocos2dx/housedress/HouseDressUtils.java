/*
 * Converts house-dress item data between three forms: the Cocos JSON form with upper-case keys,
 * the lower-case server form, and FurnitureStruct lists. Each converter returns an empty result
 * for null input. Each wraps its whole loop in one try, so the first bad element stops conversion
 * and the items finished so far are returned. The CocToSer and SerToCoc pair map the same seven
 * placement fields in opposite directions.
 */
package com.obvilor.minius.cocos2dx.housedress;

import android.text.TextUtils;

import com.obvilor.service.furniture.FurnitureDataStruct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseDressUtils {
	/**
	 * Reduces each Cocos item to id, type and number. For example,
	 * {"ID":"a1","TYPE":"bed","NUMBER":"2"} becomes {"id":"a1","type":"bed","number":2}, because
	 * NUMBER is read through getInt, which coerces a numeric string to an int.
	 */
	static JSONArray convertCocToSimpleItems(JSONArray orig) {
		JSONArray simpleOutputItems = new JSONArray();
		if (orig != null) {
			try {
				// If the third of four elements lacks NUMBER, getInt throws, the catch ends the
				// loop, and only the first two converted items are returned.
				for (int index = 0; index < orig.length(); index++ ) {
					JSONObject oneOrigItem = orig.getJSONObject(index);
					String id_str = oneOrigItem.getString("ID");
					String type_str = oneOrigItem.getString("TYPE");
					int number = oneOrigItem.getInt("NUMBER");
					JSONObject oneSimpleItem = new JSONObject();
					oneSimpleItem.put("id", id_str);
					oneSimpleItem.put("type", type_str);
					oneSimpleItem.put("number", number);
					simpleOutputItems.put(oneSimpleItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return simpleOutputItems;
	}
	
	/**
	 * Builds FurnitureStruct objects with only type, id and number set; every other field keeps
	 * the struct's default.
	 */
	static List<FurnitureDataStruct.FurnitureStruct> parseFurnitureStructs(JSONArray orig) {
		List<FurnitureDataStruct.FurnitureStruct> ret = new ArrayList<FurnitureDataStruct.FurnitureStruct>();
		if (orig != null) {
			try {
				for (int index = 0; index < orig.length(); index++ ) {
					JSONObject oneOrigItem = orig.getJSONObject(index);
					FurnitureDataStruct.FurnitureStruct one = new FurnitureDataStruct.FurnitureStruct();
					one.mType = oneOrigItem.getString("TYPE");
					one.mId = oneOrigItem.getString("ID");
					one.mNumber = oneOrigItem.getInt("NUMBER");
					ret.add(one);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Copies type, id, x, y, z, flippingX and tag from upper-case to lower-case keys. Every field
	 * is read with getString, so each goes out as a string, and a missing field aborts the rest of
	 * the array.
	 */
	public static JSONArray convertHouseDressCocToSer(JSONArray orig) {
		JSONArray ret = new JSONArray();
		if (orig != null) {
			try {
				for (int i = 0; i < orig.length(); i++) {
					JSONObject cocItem = orig.getJSONObject(i);
					JSONObject onePieceFromCoc = new JSONObject();
					
					onePieceFromCoc.put("type", cocItem.getString("TYPE"));
					onePieceFromCoc.put("id", cocItem.getString("ID"));
					onePieceFromCoc.put("x", cocItem.getString("X"));
					onePieceFromCoc.put("y", cocItem.getString("Y"));
					onePieceFromCoc.put("z", cocItem.getString("Z"));
					onePieceFromCoc.put("flippingX", cocItem.getString("FLIPPINGX"));
					onePieceFromCoc.put("tag", cocItem.getString("TAG"));
					ret.put(onePieceFromCoc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static JSONArray convertHouseDressSerToCoc(JSONArray orig) {
		JSONArray ret = new JSONArray();
		if (orig != null) {
			try {
				for (int i = 0; i < orig.length(); i++) {
					JSONObject serItem = orig.getJSONObject(i);
					JSONObject onePieceFromSer = new JSONObject();
					
					onePieceFromSer.put("TYPE", serItem.getString("type"));
					onePieceFromSer.put("ID", serItem.getString("id"));
					onePieceFromSer.put("X", serItem.getString("x"));
					onePieceFromSer.put("Y", serItem.getString("y"));
					onePieceFromSer.put("Z", serItem.getString("z"));
					onePieceFromSer.put("FLIPPINGX", serItem.getString("flippingX"));
					onePieceFromSer.put("TAG", serItem.getString("tag"));
					ret.put(onePieceFromSer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Serializes owned items for the Cocos side. NUMBER, RECYCLE_RATE and PRICE are sent as
	 * strings via String.valueOf, so a number of 3 becomes "3".
	 */
	public static JSONArray convertFurnitureStructToOwnCocArr(List<FurnitureDataStruct.FurnitureStruct> orig) {
		JSONArray ret = new JSONArray();
		if (orig != null) {
			try {
				for (FurnitureDataStruct.FurnitureStruct furnitureStruct : orig) {
					JSONObject one = new JSONObject();
					one.put("ID", furnitureStruct.mId);
					one.put("TYPE", furnitureStruct.mType);
					one.put("NAME", furnitureStruct.mName);
					one.put("DATE", furnitureStruct.mDate);
					one.put("NUMBER", String.valueOf(furnitureStruct.mNumber));
					one.put("RECYCLE_RATE", String.valueOf(furnitureStruct.mRecycleRate));
					one.put("SALE_STATE", furnitureStruct.mSaleState);
					one.put("PRICE", String.valueOf(furnitureStruct.mPrice));
					// Any price type other than exactly "candy", including null, is sent as
					// "diamond"; for example, "gold" becomes "diamond".
					if (TextUtils.equals(furnitureStruct.mPriceType, "candy")) {
						one.put("PRICE_TYPE", "candy");
					} else {
						one.put("PRICE_TYPE", "diamond");
					}
					ret.put(one);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Serializes sale items. Here the struct's mNumber goes out as OWN_NUM rather than NUMBER, and
	 * mStar as STAR_LEVEL, with both numeric values converted to strings.
	 */
	public static JSONArray convertFurnitureStructToSaleCocArr(List<FurnitureDataStruct.FurnitureStruct> orig) {
		JSONArray ret = new JSONArray();
		if (orig != null) {
			try {
				for (FurnitureDataStruct.FurnitureStruct furnitureStruct : orig) {
					JSONObject one = new JSONObject();
					one.put("TYPE", furnitureStruct.mType);
					one.put("ID", furnitureStruct.mId);
					one.put("NAME", furnitureStruct.mName);
					one.put("PRIORITY", String.valueOf(furnitureStruct.mPriority));
					one.put("SALE_STATE", furnitureStruct.mSaleState);
					one.put("PRICE", String.valueOf(furnitureStruct.mPrice));
					if (TextUtils.equals(furnitureStruct.mPriceType, "candy")) {
						one.put("PRICE_TYPE", "candy");
					} else {
						one.put("PRICE_TYPE", "diamond");
					}
					one.put("OWN_NUM", String.valueOf(furnitureStruct.mNumber));
					one.put("STAR_LEVEL", String.valueOf(furnitureStruct.mStar));
					// The recommendation flag is written as the string "true" or "false", not a
					// JSON boolean.
					if (furnitureStruct.mIsRecommend) {
						one.put("RECOMMENDED", "true");
					} else {
						one.put("RECOMMENDED", "false");
					}
					one.put("RECOMMEND_PRIORITY", String.valueOf(furnitureStruct.mRecommendPriority));
					one.put("LAST_BUY_DATE", furnitureStruct.mLastBuyDate);
					ret.put(one);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
