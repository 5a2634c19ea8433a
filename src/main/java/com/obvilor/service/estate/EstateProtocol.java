/*
 * Defines the request codes, JSON keys and exchange objects for three estate calls: mall version
 * sync, own-list fetch and purchase. EstateProtocolImpl sends the mReq_ fields and fills the mRes_
 * fields from the reply. Because one object carries both directions, each object holds one request
 * and its reply.
 */
package com.obvilor.service.estate;

import org.json.JSONArray;

public class EstateProtocol {
    static class MallVersionProtocol {
        static final String CODE_GET_MALL_VERSION = "getMallVersion";
        static final String CODE_RETURN_MALL_VERSION = "returnMallVersion";

        /**
         * The request and response keys share the value "mallVersion".
         */
        static final String KEY_REQ_MALL_VERSION = "mallVersion";

        static final String KEY_RECYCLE_RATE = "recycleRate";
        static final String KEY_RES_MALL_VERSION = "mallVersion";
        static final String KEY_LIST = "list";
        static final String KEY_TYPE = "type";
        static final String KEY_ID = "id";
        static final String KEY_PRICE = "price";
        static final String KEY_PRICE_TYPE = "priceType";
        static final String KEY_ON_SALE = "onSale";
        static final String KEY_SALE_STATE = "saleState";
        static final String KEY_PRIORITY = "priority";
        static final String KEY_NAME = "name";
        static final String KEY_SOURCE = "source";
        static final String KEY_HOST = "host";
        /**
         * Same string as KEY_NAME.
         */
        static final String KEY_ICON_NAME = "name";
        static final String KEY_VERSION = "version";

        /**
         * fetchMallVersion sends this as the request value. The mRes_ fields below are assigned
         * only after a "success" result.
         */
        public String mReq_localVersion;
        public String mRes_serverVersion;
        public double mRes_recycleRate;
        public JSONArray mRes_list;
    }

    static class OwnListProtocol {
        static final String CODE_GET_OWN_LIST = "getOwnHouseItemList";
        static final String CODE_RETURN_OWN_LIST = "returnOwnHouseItemList";

        static final String KEY_DATE = "date";
        static final String KEY_LIST = "list";
        static final String KEY_ITEM_TYPE = "type";
        static final String KEY_ITEM_ID = "id";
        static final String KEY_ITEM_DATE = "date";
        static final String KEY_ITEM_NUMBER = "number";

        /**
         * Sent as the "date" request value. mRes_list is set only on a successful reply.
         */
        public String mReq_date;
        public JSONArray mRes_list;
    }

    /**
     * mResult tells whether the server accepted the purchase; the balances are filled either way,
     * the remaining response fields only when it did.
     */
    static class BuyProtocol {
        /**
         * Only the buy code is sent. The reply code is compared against the success code, and the
         * fail code is not checked directly, so any other reply code counts as a rejected
         * purchase.
         */
        static final String CODE_BUY_HOUSE_ITEM = "buyHouseItem";
        static final String CODE_BUY_SUCCESS = "buyHouseItemSucc";
        static final String CODE_BUY_FAIL = "buyHouseItemFail";

        static final String KEY_BUY_LIST = "buyList";
        static final String KEY_TYPE = "type";
        static final String KEY_ID = "id";
        /**
         * Despite the CURRENCY_ prefix, these are also the reply keys for the remaining candy and
         * diamond balances.
         */
        static final String CURRENCY_CANDY = "candy";
        static final String CURRENCY_DIAMOND = "diamond";
        static final String KEY_COST_CANDY = "costCandy";
        static final String KEY_COST_DIAMOND = "costDiamond";
        static final String KEY_SUCCEED_BUY_LIST = "succeedBuyList";
        static final String KEY_ITEM_TYPE = "type";
        static final String KEY_ITEM_ID = "id";
        static final String KEY_DATE = "date";
        static final String KEY_NUMBER = "number";

        public JSONArray mReq_buyList;

        public boolean mResult;
        public int mRes_candy;
        public int mRes_diamond;
        public int mRes_costCandy;
        public int mRes_costDiamond;
        public JSONArray mRes_buyList;
    }
}
