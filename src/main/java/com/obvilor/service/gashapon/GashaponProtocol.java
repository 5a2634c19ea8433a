/*
 * Describes the gashapon server protocol with one nested class per request: egg list, twisted
 * list, single twist, ten twists and page-view count. Each class holds its request code and JSON
 * field names as constants, indented to mirror how the fields nest. It also holds mutable fields:
 * the caller sets the mReq_ values, then calls the matching GashaponProtocolImpl method, which
 * writes the mRes_ values and mResult back into the same object.
 */
package com.obvilor.service.gashapon;

import org.json.JSONArray;

public class GashaponProtocol {
    // 扭蛋列表相关的协议状态码
    static class EggListParams {
        // key名字定义
        static final String sourceKey = "source";
        static final String hostKey = "host";
        static final String eggNameKey = "name";
        static final String tagKey = "tag";
        static final String recommendedKey = "recommended";
        static final String recommendPriorityKey = "recommendPriority";

        /**
         * Sent as the "code" value. The indented key below it is the request field, and the keys
         * indented under returnEggListCode are reply fields.
         */
        static final String getEggListCode = "getEggList";
            static final String reqLastModifyTimeKey = "lastModifyTime";
        static final String returnEggListCode = "returnEggList";
            static final String resLastModifyTimeKey = "lastModifyTime";
            static final String eggListKey = "eggList";
                /**
                 * The keys from here down describe the objects inside the eggList array.
                 * GashaponProtocolImpl returns that array raw as mRes_eggList, so these keys are
                 * applied by whoever parses it.
                 */
                static final String eggIdKey = "eggId";
                static final String nameKey = "name";
                static final String priorityKey = "priority";
                static final String colorKey = "color";
                static final String backgroundColorKey = "backgroundColor";
                static final String ownBackgroundColorKey = "ownBackgroundColor";
                static final String ownTextColorKey = "ownTextColor";
                /**
                 * price is a nested object inside each egg, and the indented keys below belong to
                 * it.
                 */
                static final String priceKey = "price";
                    static final String typeKey = "type";
                    static final String currentPriceKey = "currentPrice";
                    static final String originalPriceKey = "originalPrice";
                    static final String firstPriceKey = "firstPrice";
                    static final String againPriceKey = "againPrice";
                    static final String tenTimesPriceKey = "tenTimesPrice";
                    static final String tenTimesAgainPriceKey = "tenTimesAgainPrice";
                static final String awardListKey = "awardList";
                    static final String awardIdKey = "awardId";
                    static final String awardNameKey = "name";
                    static final String rarenessKey = "rareness";
                    static final String awardTypeKey = "type";
                    static final String keyKey = "key";

        /**
         * Set by the caller before getEggList. The two mRes_ fields are written only on the
         * success path of that call.
         */
        public int mReq_lastModifyTime;

        public int mRes_lastModifyTime;
        public JSONArray mRes_eggList;
    }
    // 已扭蛋列表相关的协议状态码
    static class TwistedListParams {
        static final String getTwistedListCode = "getTwistedList";
            static final String coupleAwardDateKey = "coupleAwardDate";
        static final String returnTwistedListCode = "returnTwistedList";
            static final String coupleAwardListKey = "coupleAwardList";
                static final String eggIdKey = "eggId";
                static final String awardIdKey = "awardId";
                static final String numberKey = "number";
                static final String dateKey = "date";
            static final String ownEggListKey = "ownEggList";

        /**
         * Sent under coupleAwardDate. The reply's award array (eggId, awardId, number, date per
         * entry) and its ownEggList array are both stored unparsed.
         */
        public String mReq_awardDate;

        public JSONArray mRes_awardArr;
        public JSONArray mRes_twistEggIdList;
    }
    // 扭一个蛋的协议
    static class TwistEggParams {
        static final String twistEggCode = "twistEgg";
            static final String eggIdKey = "eggId";
            static final String typeKey = "type";
        /**
         * The reply's code is either twistEggSuccCode, with the award and balance fields below, or
         * twistEggFailCode, which carries only a reason.
         */
        static final String twistEggSuccCode = "twistEggSucc";
            static final String awardIdKey = "awardId";
            static final String costCandyKey = "costCandy";
            static final String candyKey = "candy";
            static final String costDiamondKey = "costDiamond";
            static final String diamondKey = "diamond";
        static final String twistEggFailCode = "twistEggFail";
            static final String reasonKey = "reason";

        public String mReq_eggId;
        public String mReq_type;

        /**
         * mResult is the server's verdict on the twist. It is separate from the transport result
         * that GashaponProtocolImpl.twistEgg returns.
         */
        public boolean mResult;
        public String mRes_awardId;
        public int mRes_costCandy;
        /**
         * On success the cost and balance fields are filled for both candy and diamond, whatever
         * the egg's balance type.
         */
        public int mRes_candy;
        public int mRes_costDiamond;
        public int mRes_diamond;
        public String mRes_reason;
    }
    // 扭10个蛋的协议
    static class TwistEggTenTimesParams {
        static final String twistEggTenTimesCode = "twistEggTenTimes";
            static final String eggIdKey = "eggId";
            static final String typeKey = "type";
        static final String twistEggTenTimesSuccCode = "twistEggTenTimesSucc";
            /**
             * Same layout as TwistEggParams, except that a success carries an array of award ids
             * instead of a single id.
             */
            static final String awardIdListKey = "awardIdList";
            static final String costCandyKey = "costCandy";
            static final String candyKey = "candy";
            static final String costDiamondKey = "costDiamond";
            static final String diamondKey = "diamond";
        static final String twistEggTenTimesFailCode = "twistEggTenTimesFail";
            static final String reasonKey = "reason";

        public String mReq_eggId;
        public String mReq_type;

        public boolean mResult;
        public JSONArray mRes_awardIdList;
        public int mRes_costCandy;
        public int mRes_candy;
        public int mRes_costDiamond;
        public int mRes_diamond;
        public String mRes_reason;
    }
    // 扭蛋增加PV统计
    static class AddPvParams {
        /**
         * addPvSucc and addPvFail carry no extra fields; only the code decides mResult.
         */
        static final String addPvCode = "addPv";
            static final String eggIdKey = "eggId";
        static final String addPvSuccCode = "addPvSucc";
        static final String addPvFailCode = "addPvFail";

        public String mReq_eggId;

        public boolean mResult;
    }
}
