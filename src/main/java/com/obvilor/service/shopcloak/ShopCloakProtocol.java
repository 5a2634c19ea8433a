/*
 * Holds the action names and JSON key strings for three shop messages: buying items, fetching the
 * owned item list, and fetching the mall version. Each message is a nested class that combines its
 * constants with public fields for the request and response values. The constants are
 * package-private, so only classes in this package can use them, and the nested classes have no
 * methods of their own.
 */
package com.obvilor.service.shopcloak;

import org.json.JSONArray;

public  class ShopCloakProtocol{

	/**
	 * Pairs the buyClothing and buyList actions with the buyClothingSucc and buyClothingFail
	 * results. The KEY_LIST_* keys reuse "sex", "type" and "name" and add "from", "date" and
	 * "number".
	 */
	static class BuyClothing{
		/**购买服装的请求指令*/
	    static final String BUY_CLOTHING_ACTION = "buyClothing";
	    static final String BUY_LIST_ACTION = "buyList";
	    static final String KEY_SEX = "sex";
		static final String KEY_TYPE = "type";
		static final String KEY_NAME = "name";
		static final String KEY_MESSAGE = "message";

	    /**购买服装的结果指令*/
	    static final String BUY_CLOTHING_SUCCESS_ACTION = "buyClothingSucc";
	    static final String BUY_CLOTHING_FAIL_ACTION = "buyClothingFail";
	    /**
	     * These have the same string values as ShopCloakDateStruct.PRICE_TYPE_candy and
	     * PRICE_TYPE_diamond.
	     */
	    static final String PRICE_TYPE_CANDY = "candy";
	    static final String PRICE_TYPE_DIAMOND = "diamond";
	    static final String KEY_COST_CANDY = "costCandy";
	    static final String KEY_COST_DIAMOND = "costDiamond";
	    static final String SUCCEED_BUY_LIST_ACTION = "succeedBuyList";
	    static final String KEY_LIST_SEX = "sex";
		static final String KEY_LIST_TYPE = "type";
		static final String KEY_LIST_NAME = "name";
		static final String KEY_LIST_FROM = "from";
		static final String KEY_LIST_DATE = "date";
		static final String KEY_LIST_NUMBER = "number";	
 
	    public JSONArray mProReq_list;
	    public String    mProReq_presentMsg;
			
	    /**
	     * Starts as false, so an instance whose result was never set reads as a failure.
	     */
	    public boolean   mProRes_result = false;
		public int       mProRes_candy;
		public int       mProRes_diamond;
		public int       mProRes_costCandy;
		public int       mProRes_costDiamond;
		public JSONArray mProRes_succeedBuyList;
				
	}

	/**
	 * The getOwnClothingList action carries a date key and is answered by returnOwnClothingList,
	 * whose list entries use the sex, type, name and number keys.
	 */
	static class OwnClothingList{
		/**获取拥有服装列表*/
	    static final String OWN_CLOTHING_LIST_ACTION = "getOwnClothingList";
        static final String KEY_DATE = "date";	 

	    /**获取更新拥有服装列表成功*/
	    static final String OWN_CLOTHING_LIST_RESPONSE_ACTION = "returnOwnClothingList";
        static final String KEY_LIST   = "list";
		static final String KEY_SEX = "sex";
		static final String KEY_TYPE = "type";
		static final String KEY_NAME = "name";	
		static final String KEY_NUMBER = "number";
		
		public String    mProReq_lastDate;
		
		public JSONArray mProRes_list;
		
	}

	/**
	 * The getMallVersion request and the returnMallVersion response both use the key
	 * "mallVersion". The response also carries recycleRate and a list whose entry keys match the
	 * fields of BuildInCloak's records, plus from, date and number.
	 */
	static class MallVersion{
		/**获取商场更新版本*/
	    static final String MALL_VERSION_ACTION = "getMallVersion";
		static final String KEY_MALL_VERSION_REQ = "mallVersion";
		
	    /**返回商场更新版本*/
	    static final String MALL_VERSION_RESPONSE_ACTION = "returnMallVersion";
		 static final String KEY_MALL_VERSION_RES = "mallVersion";
		 static final String KEY_RECYCLE_RATE = "recycleRate";
		 static final String KEY_LIST   = "list";
		static final String KEY_SEX = "sex";
		static final String KEY_TYPE = "type";
		static final String KEY_NAME = "name";
		static final String KEY_FROM = "from";	
		static final String KEY_DATE = "date";
		static final String KEY_PRICE = "price";	
		static final String KEY_PRICE_TYPE = "priceType";	
		static final String KEY_ON_SALE = "onSale";	
		static final String KEY_SALE_STATE = "saleState";	
		static final String KEY_PRIORITY = "priority";	
		static final String KEY_DESCRIPTION = "description";	
		static final String KEY_SOURCE = "source";	
		/**
		 * Read inside the nested source object, which has the shape {"host":"","name":""} in
		 * BuildInCloak. This key shares the string "name" with the top-level KEY_NAME.
		 */
		static final String KEY_SOURCE_NAME = "name";	
		static final String KEY_SOURCE_HOST = "host";	
		static final String KEY_VERSION = "version";	
		static final String KEY_NUMBER = "number";
		 
		public String   mProReq_mallVersion;
				
		public String   mProRes_mallVersion;
		/**
		 * This field is a double, but ShopCloakPreference.setShopCloakRecycleRate takes a float,
		 * so storing it needs a narrowing cast that can lose precision; for example, 0.1 becomes
		 * 0.100000001 as a float.
		 */
		public double	mProRes_recycleRate;
		public JSONArray mProRes_list;
		

	}
	
}
