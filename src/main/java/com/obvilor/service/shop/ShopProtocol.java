/*
 * Names the request and reply fields of the two mall-account server exchanges and holds their
 * data. The mReq_ fields are filled before a call, and ShopProtocolImpl fills the mRes_ fields
 * after it.
 */
package com.obvilor.service.shop;

public class ShopProtocol {

    static class TransferDiamond {
        static final String ACTION_NAME = "transferDiamondToCandy";
        static final String DIAMOND_KEY = "diamond";

        static final String SUCCESS_CODE = "transferSucc";
        static final String FAIL_CODE = "transferFail";

        static final String CANDY_KEY = "candy";
        /**
         * Same key as DIAMOND_KEY: DIAMOND_KEY names the diamonds sent in the request, and this
         * one names the diamond balance read from the reply.
         */
        static final String DIAMOND_REQ_KEY = "diamond";
        static final String GAIN_CANDY_KEY = "gainCandy";
        public String mReq_diamondNum;
        public int mRes_gainCandy;
        public int mRes_candy;
        public int mRes_diamond;
        /**
         * True only when the reply code equals SUCCESS_CODE.
         */
        public boolean mResult;
    }

    static class MallAccount {
        static final String QUERY_ACTION = "getMallAccount";
        static final String RESULT_ACTION = "returnMallAccount";
        static final String CANDY_KEY = "candy";
        static final String DIAMOND_KEY = "diamond";
        static final String MONTH_VIP_KEY = "monthVip";
        static final String HAS_VIP_KEY = "hasVip";
        static final String HAS_AWARD_KEY = "hasAward";
        static final String REMAINING_DAYS_KEY = "remainingDays";

        public String mRes_candy;
        public String mRes_diamond;
        public boolean mRes_isMonthVip;
        public boolean mRes_hasVipAward;
        public int mRes_remainVipDays;

    }

}
