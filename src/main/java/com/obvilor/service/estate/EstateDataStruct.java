/*
 * Holds string constants for estate types, price types, sale state and date, plus three plain
 * field holders with no behaviour. Their constructors only copy their arguments.
 */
package com.obvilor.service.estate;

public class EstateDataStruct {
    /**
     * Seventeen zeros. EstateBuildInUtils stamps built-in estates with it, and the comment on
     * EstateOwnedData's date field shows the same width.
     */
    public static final String DEFAULT_DATE = "00000000000000000";

    public static final String TYPE_house = "house";
    public static final String TYPE_garden = "garden";

    public static final String PRICE_TYPE_candy = "candy";
    public static final String PRICE_TYPE_diamond = "diamond";

    public static final String SALE_STATE_sys = "sys";

    /**
     * Package-private text forms of the two boolean values.
     */
    static final String VALUE_TRUE = "true";
    static final String VALUE_FALSE = "false";

    public static class EstateSaleData {
        public String mType;
        public String mId;
        public String mName;
        public String mDescription;
        public int mPriority;
        public String mSaleState;
        public int mPrice;
        public String mPriceType;
        public boolean mIsOwned;

        public EstateSaleData(String type, String id, String name, String description,
                              int priority, String saleState, int price, String priceType, boolean isOwned) {
            mType = type;
            mId = id;
            mName = name;
            mDescription = description;
            mPriority = priority;
            mSaleState = saleState;
            mPrice = price;
            mPriceType = priceType;
            mIsOwned = isOwned;
        }
    }

    /**
     * Unlike EstateSaleData it has a no-argument constructor, so fields can be filled one by one.
     * Fields left unset keep Java defaults: null strings and zero numbers.
     */
    public static class EstateOwnedData {
        public String mType;
        public String mId;
        public String mDate;  //00000000000000000
        public int mNumber;
        public String mSaleState;
        public int mPrice;
        public String mPriceType;
        public float mRecycleRate;

        public EstateOwnedData() {

        }

        public EstateOwnedData(String type, String id, String date, int number, String saleState, int price, String priceType, float recycleRate) {
            mType = type;
            mId = id;
            mDate = date;
            mNumber = number;
            mSaleState = saleState;
            mPrice = price;
            mPriceType = priceType;
            mRecycleRate = recycleRate;
        }
    }

    /**
     * Carries only type, id, date and number, the same four fields as an own-list item in
     * EstateProtocol.OwnListProtocol.
     */
    static class EstateRecord {
        public String mType;
        public String mId;
        public String mDate;
        public int mNumber;

    }
}
