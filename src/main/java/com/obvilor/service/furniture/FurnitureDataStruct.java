/*
 * Constants and two mutable holders for furniture catalog entries and saved layouts. There is no
 * behavior here: every field is public, and each one keeps its Java default until something
 * assigns it.
 */
package com.obvilor.service.furniture;

import org.json.JSONArray;

public class FurnitureDataStruct {
	public static final String DEFAULT_DATE = "19000101000000000";
	
	/**
	 * Price-type values. They are the same strings as BuyFurnitures.CANDY_TYPE and DIAMOND_TYPE in
	 * FurnitureProtocol.
	 */
	public static final String PRICE_TYPE_candy = "candy";
	public static final String PRICE_TYPE_diamond = "diamond";
	
	public static final String ON_SALE_true = "true";
	public static final String ON_SALE_false = "false";
	
	public static final String SALE_STATE_sys = "sys";
	public static final String SALE_STATE_hot = "hot";
	public static final String SALE_STATE_new = "new";
	public static final String SALE_STATE_discount = "discount";
	public static final String SALE_STATE_ordinary = "ordinary";
	
	/**
	 * A saved layout. mFurnitureArr holds the raw JSON array, not parsed FurnitureStruct objects,
	 * so readers must parse each entry themselves.
	 */
	public static class ArchiveStruct {
		public String mLocation;
		public String mImagePath;
		public String mDate;
		public JSONArray mFurnitureArr;
	}
	
	public static class FurnitureStruct {
		public String mType;
		public String mId;
		public String mName;
		public String mPriceType;	// candy, diamond
		public int mPrice;
		public int mStar;
		public String mSaleState;	// sys, hot, new, discount, ordinary
		public boolean mIsRecommend;
		public String mDate;
		
		/**
		 * The ownership fields (mIsOwn, mNumber, mLastBuyDate) sit beside the catalog fields in
		 * the same object.
		 */
		public boolean mIsOwn;
		public int mNumber;
		public String mLastBuyDate;
		
		public float mRecycleRate;
		public int mRecommendPriority;
		public int mPriority;
		
		public String mDescription;
	}
}
