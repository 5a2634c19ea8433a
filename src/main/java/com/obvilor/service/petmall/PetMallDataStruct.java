/*
 * Plain data holders for the pet mall, made of public fields with no behaviour. The View* types
 * carry what the sale and owned screens show and what the user picks to buy. The package-private
 * PetMallItemData, PetOwnItemData and PetGroceryOwnData are filled from server replies by
 * PetMallProtocolImpl and handed back through the PetMallProtocol request objects.
 */
package com.obvilor.service.petmall;

public class PetMallDataStruct {

    /**
     * 宠物装饰道具商城表示的数据结构
     */
    public static class ViewPetCloakSaleData{
        public String mSpecies;
        public String mType;
        public String mId;
        public String mName;
        public String mDescription;
        public int mPrice;
        //价格类型
        public boolean mPriceTypeIsCandy;
        //是否是拥有的
        public boolean mIsOwn;
        public String mSaleState;
        public int mPriority;
    };

    /**
     * 宠物道具已拥有界面表示的数据结构
     */
    public static class ViewPetCloakOwnedData{
        public String mSpecies;
        public String mType;
        public String mId;
        public String mName;
        public String mDescription;
        public int mPrice;
        //价格类型
        public boolean mPriceTypeIsCandy;
        public float mRecycleRate;
        public String mSaleState;
        public int mNumber;
        public String mDate;
    };

    /**
     * 用户从界面输入要购买的列表
     */
    public static class ViewBuyItemData{
        public String mSpecies;
        public String mType;
        /**
         * Each entry becomes one species/type/id object in the buyList sent by both the item and
         * the grocery purchase.
         */
        public String mId;
    }

    public static class ProPetCloakKeyData{
        public String mSpecies;
        public String mType;
        public String mId;
    }

    static class PetMallItemData{
        public String mSpecies;
        public String mType;
        public String mId;
        public String mName;
        public String mDescription;
        public int mPrice;
        /**
         * Kept as the raw string from the server's priceType field.
         */
        public String mPriceType;
        //是否在售
        public boolean mIsOnSale;
        public String mSaleState;
        public int mPriority;
        //配置文件
        public String mSpeciesConfig;
        //资源来源
        public String mSource;
        public String mSourceHost;
        public int mVersion;
        /**
         * Set to 0 for every entry parsed from the mall version reply, because that reply carries
         * no count.
         */
        public int mNumber;
    }

    static class PetOwnItemData{
        public String mSpecies;
        public String mType;
        public String mId;
        public int mNumber;
        public String mDate;
    }

    static class PetGroceryOwnData{
        public String mSpecies;
        public String mType;
        /**
         * The count is named mNum here, while PetOwnItemData uses mNumber.
         */
        public int mNum;
        public String mDate;
    }
}
