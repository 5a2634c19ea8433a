/*
 * Holds the request/response carriers and JSON key names for each pet mall command. Each nested
 * class pairs static key constants with public fields. The caller fills the request fields.
 * PetMallProtocolImpl then builds the JSON from those fields and constants, posts it, and writes
 * parsed reply values back into the response fields of the same object. Some grocery calls borrow
 * key constants from the item protocols, whose strings are the same.
 */
package com.obvilor.service.petmall;

import java.util.List;

/**
 * 本地交给service的数据，根据不同的协议，需要的字段也不同，所以我们采用该结构去统一表示。
 */
public class PetMallProtocol {

    /*获取商城版本*/
    static class GetMallVersionProtocol{
        //request
        static final String REQ_CODE_KEY             = "code";
        /**
         * Sent under the code key to ask for both mall versions and both item lists in one call.
         */
        static final String GET_CMD                  = "getMallVersion";
        /**
         * The request carries the grocery version and the item mall version side by side.
         */
        static final String REQ_GROCERY_VERSION_KEY  = "petGroceryMallVersion";
        static final String REQ_MALL_VERSION_KEY     = "mallVersion";

        //response
        static final String RES_CODE_KEY              = "code";
        static final String RETURN_CMD                = "returnMallVersion";
        static final String LIST_KEY                  = "list";
        static final String RES_GROCERY_VERSION_KEY   = "petGroceryMallVersion";
        static final String GROCERY_LIST_KEY          = "petGroceryList";
        static final String RES_MALL_VERSION_KEY      = "mallVersion";
        static final String RECYCLE_RATE_KEY          = "recycleRate";
        static final String SPECIES_KEY               = "species";
        static final String TYPE_KEY                  = "type";
        static final String ID_KEY                    = "id";
        static final String SPECIES_CONFIG_KEY        = "speciesConfig";
        static final String VERSION_KEY               = "version";
        /**
         * The price is read as an int; a non-numeric value makes the whole fetch fail.
         */
        static final String PRICE_KEY                 = "price";
        static final String PRICE_TYPE_KEY            = "priceType";
        /**
         * Read as text and compared with "true" to set mIsOnSale.
         */
        static final String ON_SALE_KEY               = "onSale";
        static final String SALE_STATE_KEY            = "saleState";
        static final String PRIORITY_KEY              = "priority";
        static final String NAME_KEY                  = "name";
        static final String DESCRIPTION_KEY           = "description";
        /**
         * The source key holds a nested object. Its name and host fields are read inside that
         * object, so SOURCE_NAME_KEY shares NAME_KEY's string without clashing.
         */
        static final String SOURCE_KEY                = "source";
        static final String SOURCE_NAME_KEY           = "name";
        static final String HOST_KEY                  = "host";

        //process time
        public String mProReq_mallVersion;
        /**
         * Request versions are strings, while the response versions are ints.
         */
        public String mProReq_groceryVersion;
        public int mProRes_mallVersion;
        public int mProRes_groceryVersion;
        /**
         * Item mall entries, each with mNumber set to 0; the list is null until a reply is parsed.
         */
        public List<PetMallDataStruct.PetMallItemData> mProRes_list;
        public List<PetMallDataStruct.PetMallItemData> mProRes_groceryList;
        /**
         * The rate is parsed as a double from the reply's recycleRate field.
         */
        public double mProRes_recycleRate;
    }

    /*获取拥有的宠物列表*/
    static class GetOwnPetItemListProtocol{
        static final String REQ_CODE_KEY    = "code";
        static final String GET_CMD         = "getOwnPetItemList";
        /**
         * The date sent with the request; each reply entry carries its own date under the same
         * name.
         */
        static final String REQ_DATE_KEY    = "date";
        static final String RES_CODE_KEY    = "code";
        static final String RETURN_CMD      = "returnOwnPetItemList";
        static final String LIST_KEY        = "list";
        static final String SPECIES_KEY     = "species";
        static final String TYPE_KEY        = "type";
        static final String ID_KEY          = "id";
        static final String RES_DATE_KEY    = "date";
        static final String NUMBER_KEY      = "number";

        //process time;
        public String mProReq_date;
        /**
         * Created only when a reply passes the HTTP check, and stays null otherwise.
         */
        public List<PetMallDataStruct.PetOwnItemData> mProRes_list;
    }

    /**
     * 购买宠物子宠物道具
     */
    static class BuyPetItemProtocol{
        static final String REQ_CODE_KEY         = "code";
        static final String BUY_PET_ITEM_CMD     = "buyPetItem";
        static final String BUY_LIST_KEY         = "buyList";
        static final String REQ_SPECIES_KEY      = "species";
        static final String REQ_TYPE_KEY         = "type";
        static final String REQ_ID_KEY           = "id";
        static final String RES_CODE_KEY         = "code";
        /**
         * Only this code counts as a successful purchase. Any other code, including BUY_FAIL_CODE,
         * sets mProResult to false.
         */
        static final String BUY_SUCC_CODE        = "buyPetItemSucc";
        static final String BUY_FAIL_CODE        = "buyPetItemFail";
        static final String CANDY_KEY            = "candy";
        static final String DIAMOND_KEY          = "diamond";
        static final String COST_CANDY_KEY       = "costCandy";
        static final String COST_DIAMOND_KEY     = "costDiamond";
        /**
         * Entries in this array are parsed into PetOwnItemData with their date and number.
         */
        static final String SUCCEED_BUY_LIST_KEY = "succeedBuyList";
        static final String RES_SPECIES_KEY      = "species";
        static final String RES_TYPE_KEY         = "type";
        static final String RES_ID_KEY           = "id";
        static final String DATE_KEY             = "date";
        static final String NUMBER_KEY           = "number";

        //process data
        public List<PetMallDataStruct.ViewBuyItemData> mProReq_list;
        /**
         * Separate from the method's return value. The return means a "success" reply was parsed;
         * this flag means the server reported the purchase itself as succeeded.
         */
        public boolean mProResult;
        public int mProRes_candy;
        public int mProRes_diamond;
        public int mProRes_costCandy;
        public int mProRes_costDiamond;
        /**
         * Filled only when the reply code is buyPetItemSucc.
         */
        public List<PetMallDataStruct.PetOwnItemData> mProRes_ownList;
    }

    /*获取拥有的猫粮列表*/
    static class GetOwnPetGroceryListProtocol{
        /**
         * This class defines no code key. The implementation borrows
         * GetOwnPetItemListProtocol.REQ_CODE_KEY, which is also "code".
         */
        static final String GET_CMD         = "getOwnPetGroceryList";
        static final String REQ_DATE_KEY    = "date";
        static final String RETURN_CMD      = "returnOwnPetGroceryList";
        static final String LIST_KEY        = "list";
        static final String SPECIES_KEY     = "species";
        static final String TYPE_KEY        = "type";
        static final String NUMBER_KEY      = "number";
        static final String RES_DATE_KEY    = "date";

        //process time;
        public String mReq_date;
        /**
         * Null until a reply passes the HTTP check and its list is parsed.
         */
        public List<PetMallDataStruct.PetGroceryOwnData> mRes_groceryList;
    }

    /**
     * 购买猫粮
     */
    static class BuyPetGroceryProtocol{
        static final String BUY_PET_GROCERY_CMD       = "buyPetGrocery";
        static final String BUY_LIST_KEY              = "buyList";
        static final String SPECIES_KEY               = "species";
        static final String TYPE_KEY                  = "type";
        /**
         * Used only when reading reply entries. Buy request entries carry species, type and the
         * item protocol's id key, not a number.
         */
        static final String NUMBER_KEY                = "number";
        static final String DATE_KEY                  = "date";
        static final String BUY_SUCC_CODE             = "buyPetGrocerySucc";
        static final String BUY_FAIL_CODE             = "buyPetGroceryFail";
        static final String CANDY_KEY                 = "candy";
        static final String DIAMOND_KEY               = "diamond";
        static final String COST_CANDY_KEY            = "costCandy";
        static final String COST_DIAMOND_KEY          = "costDiamond";
        static final String SUCCEED_BUY_LIST_KEY      = "succeedBuyList";

        //process data
        public List<PetMallDataStruct.ViewBuyItemData> mProReq_list;
        /**
         * Has the same meaning as in BuyPetItemProtocol: the purchase code was buyPetGrocerySucc.
         */
        public boolean mProResult;
        public int mProRes_candy;
        public int mProRes_diamond;
        public int mProRes_costCandy;
        public int mProRes_costDiamond;
        /**
         * Parsed with the GetOwnPetGroceryListProtocol keys, whose strings match this class's.
         */
        public List<PetMallDataStruct.PetGroceryOwnData> mProRes_ownList;
    }
}
