/*
 * Data types handed to the UI for gifts: string constants for module and type, one gift entry, and
 * per-module goods subclasses. GiftService.parseGoods fills these subclasses from the entry's
 * goods JSON. The entry's module value decides which GiftGoods subclass appears in its goods list.
 */
package com.obvilor.service.gift;

import java.util.List;

public class GiftDataStruct {

	//====================================================================================//
	//
	//	礼物项：准备给UI层使用的数据结构
	//
	//====================================================================================//
	//礼物模块类型
	public static final String GIFT_MODULE_clothingMall = "clothing";	//获得礼物为服装
	/**
	 * GiftService.parseGoods matches these module strings against the stored module field. Any
	 * other module value yields an empty goods list.
	 */
	public static final String GIFT_MODULE_petMall = "petDress";		//获得礼物为宠物装扮
	public static final String GIFT_MODULE_furnitureMall = "furniture";	//获得礼物为家具
	public static final String GIFT_MODULE_house = "house";				//获得礼物为房子
	public static final String GIFT_MODULE_money = "money";				//获得礼物为钞票
	//礼物类型
	public static final String GIFT_TYPE_gift = "gift";
	public static final String GIFT_TYPE_cat = "cat";
	public static final String GIFT_TYPE_neighbor = "neighbor";
	public static final String GIFT_TYPE_vip = "vip";
	public static final String GIFT_TYPE_sysGift = "sysGift";

	//================================ 礼物列表返回数据的结构 =====================================================//
	public static class GiftItemDataStruct {
		public String mGiverPersonId;		//赠送礼物的人的ID
		public String mMessage;				//留言
		public String mDate;				//日期
		public String mType; 				//赠送礼物类型
		public String mModule;				//礼物类型: clothing, furniture, money, petDress...
		/**
		 * Comes from the stored flag, which parseGiftTables sets true only when the server sent
		 * the exact string yes.
		 */
		public boolean mIsReceived;			//是否已经领取的标志
		/**
		 * Empty when the module is unknown or the goods string does not parse. If one element is
		 * malformed, parsing stops and the elements before it are kept.
		 */
		public List<GiftGoods> mGoodsList;	//礼物列表，一个子礼物列表
	}
	
	//================================ 子礼物的各种结构 ======================================================//
	public static class GiftGoods {
	}

	public static class GiftClothingGoods extends GiftGoods {
		public String mName;
		public String mSex;
		public String mType;
	}

	public static class GiftFurnitureGoods extends GiftGoods {
		public String mType;
		public String mId;
	}
	
	public static class GiftPetClothingGoods extends GiftGoods {
		public String mSpecies;
		public String mType;
		public String mId;
	}
	
	/**
	 * Filled using the furniture type and id keys, which hold the same strings as the other type
	 * and id keys.
	 */
	public static class GiftHouseGoods extends GiftGoods {
		public String mType;
		public String mId;
	}
	
	/**
	 * Read with JSONObject.getInt, so a numeric string such as "20" is converted, while a missing
	 * or non-numeric value throws.
	 */
	public static class GiftMoneyGoods extends GiftGoods {
		public int mCandy;
		public int mDiamond;
	}
}
