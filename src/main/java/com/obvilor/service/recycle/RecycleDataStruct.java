/*
 * String constants for the recycle protocol: category names, the JSON keys that describe an item
 * in each category, a shared count key, and failure reason codes.
 */
package com.obvilor.service.recycle;

public class RecycleDataStruct {
	//=================================
	////////////////网络协议中的常量定义////////////////////
	//=================================
	public static final String RECYCLE_TYPE_furniture = "furniture";
	public static final String RECYCLE_TYPE_house = "house";
	public static final String RECYCLE_TYPE_clothing = "clothing";
	public static final String RECYCLE_TYPE_petDress = "petDress";
	
	/**
	 * Several categories reuse the same key strings ("id", "type"), so an item's category has to
	 * come from its context, not from its keys.
	 */
	public static final String FURNITURE_KEY_id = "id";
	public static final String FURNITURE_KEY_location = "location";
	public static final String FURNITURE_KEY_type = "type";

	public static final String HOUSE_KEY_id = "id";
	public static final String HOUSE_KEY_type = "type";
	
	public static final String CLOTHING_KEY_name = "name";
	public static final String CLOTHING_KEY_sex = "sex";
	public static final String CLOTHING_KEY_type = "type";
	
	public static final String PET_DRESS_KEY_id = "id";
	public static final String PET_DRESS_KEY_type = "type";
	public static final String PET_DRESS_KEY_species = "species";
	
	/**
	 * Count key shared by every category.
	 */
	public static final String NUMBER = "number";
	
	public static final String REASON_itemNotEnough = "itemNotEnough";
	public static final String REASON_exception = "exception";
}
