/*
 * Holds the string constants for balance types, egg tags, twist types, failure reasons and award
 * rarities and types, plus plain data holders for eggs, their awards and award records. Award
 * items are named by a JSON key whose fields differ per award type. getKeyStruct parses that JSON
 * into the three generic slots of AwardKeyStruct, so callers can handle every award type the same
 * way.
 */
package com.obvilor.service.gashapon;

import com.obvilor.config.LogConfig;

import java.util.List;

import org.json.JSONObject;

public class GashaponDataStruct {
    // 全局参数
    public static final String BALANCE_TYPE_diamond = "diamond";
    public static final String BALANCE_TYPE_candy = "candy";

    public static final String EGG_TAG_none = "none";
    public static final String EGG_TAG_new = "new";
    public static final String EGG_TAG_timed = "timed";
    public static final String EGG_TAG_activity = "activity";
    public static final String EGG_TAG_offLine = "offline";

    public static final String FAIL_REASON_exception = "exception";
    public static final String FAIL_REASON_balanceNotEnough = "balanceNotEnough";

    public static final String TWIST_TYPE_first = "first";
    public static final String TWIST_TYPE_again = "again";


    public static final String AWARD_RARENESS_ordinary = "ordinary";
    public static final String AWARD_RARENESS_rare = "rare";
    public static final String AWARD_RARENESS_superRare = "superRare";

    public static final String AWARD_TYPE_clothing = "clothing";
    public static final String AWARD_TYPE_furniture = "furniture";
    public static final String AWARD_TYPE_house = "house";
    public static final String AWARD_TYPE_petDress = "petDress";


    /**
     * One won award: which award, how many of it, the date string and the egg it came from.
     */
    static class AwardRecord {
        public String mAwardId;
        public int mNumber;
        public String mDate;
        public String mEggId;
    }

    /**
     * Generic three-slot form of an award's JSON key. Which slot holds which field depends on the
     * award type as filled by getKeyStruct, and a slot a type does not use is left empty or null.
     */
    public static class AwardKeyStruct {
        public String mKey1;
        public String mKey2;
        public String mKey3;
    }

    public static class AwardDataStruct {
        public int mSeq;
        public String mAwardId;
        public String mType;
        public String mName;
        public String mRareness;
        public int mNumber;           // 中奖数量
        public AwardKeyStruct mKey;     // 物品的key
    }

    public static class EggDataStruct {
        public int mSeq;
        public String mEggId;
        public String mName;
        public String mBalanceType;
        public String mTag;
        public boolean mIsRecommended;
        public int mRecommendPriority;
        public String mOwnBgColor;
        public String mOwnTextColor;
        public String mBgColor;

        /**
         * One price per purchase option: current versus original, first twist versus repeat,
         * single versus ten at once.
         */
        public int mCurrentPrice;
        public int mOriginalPrice;
        public int mFirstPrice;
        public int mAgainPrice;
        public int mTenTimesPrice;
        public int mTenTimesAgainPrice;
        public boolean mHasTwisted;

        public List<AwardDataStruct> mAwardList;
    }

    // 衣柜相关key定义
    final static String sexKey = "sex";
    final static String clothingTypeKey = "type";
    final static String clothingNameKey = "name";
    // 家具相关key定义
    final static String furnitureTypeKey = "type";
    final static String furnitureIdKey = "id";
    // 房子相关key定义
    final static String houseTypeKey = "type";
    final static String houseIdKey = "id";
    // 宠物换装相关key定义
    final static String petSpeciesKey = "species";
    final static String petDressTypeKey = "type";
    final static String petDressIdKey = "id";

    public static AwardKeyStruct getKeyStruct(String awardType, String key) {
        // Stays null unless a known award type is fully parsed, so null is the one failure signal
        // seen by callers such as GashaponFileManager.isAwardSourceExist.
        AwardKeyStruct keyStruct = null;
        try {
            JSONObject keyJsonObject = new JSONObject(key);
            // 解析完成后才返回，解析失败时返回null
            AwardKeyStruct parsedStruct = new AwardKeyStruct();
            // Switching on a null awardType throws NullPointerException, which the catch below
            // turns into a null result.
            switch(awardType) {
                // Example: type clothing with key {"sex":"f","type":"hat","name":"a1"} gives mKey1
                // "f", mKey2 "hat" and mKey3 "a1".
                case AWARD_TYPE_clothing:
                    parsedStruct.mKey1 = keyJsonObject.getString(sexKey);
                    parsedStruct.mKey2 = keyJsonObject.getString(clothingTypeKey);
                    parsedStruct.mKey3 = keyJsonObject.getString(clothingNameKey);
                    break;
                case AWARD_TYPE_furniture:
                    // Furniture keys have no first field, so mKey1 is an empty string and the type
                    // and id go to mKey2 and mKey3.
                    parsedStruct.mKey1 = "";
                    parsedStruct.mKey2 = keyJsonObject.getString(furnitureTypeKey);
                    parsedStruct.mKey3 = keyJsonObject.getString(furnitureIdKey);
                    break;
                case AWARD_TYPE_house:
                    parsedStruct.mKey1 = keyJsonObject.getString(houseTypeKey);
                    parsedStruct.mKey2 = keyJsonObject.getString(houseIdKey);
                    // House keys fill only mKey1 and mKey2; mKey3 stays null.
                    break;
                case AWARD_TYPE_petDress:
                    parsedStruct.mKey1 = keyJsonObject.getString(petSpeciesKey);
                    parsedStruct.mKey2 = keyJsonObject.getString(petDressTypeKey);
                    parsedStruct.mKey3 = keyJsonObject.getString(petDressIdKey);
                    break;
                default:
                    // An unknown award type returns null without logging or asserting.
                    return keyStruct;
            }
            keyStruct = parsedStruct;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return keyStruct;
    }
}
