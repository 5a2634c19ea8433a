/*
 * Names the server actions and JSON keys for the e-business requests, one nested class per
 * request. Each class pairs its ACTION with a reply name, either a RETURN_ACTION or a SUCC_ACTION
 * and FAIL_ACTION pair, and lists the keys for that exchange. The Get classes also carry public
 * mReq_ fields for request parameters and mRes_ fields for reply data, so one instance can hold
 * both sides of an exchange. The Add classes hold constants only.
 */
package com.obvilor.service.ebusiness;

import org.json.JSONArray;
import org.json.JSONObject;

public class EBusinessProtocol {
    /**
     * Has no mReq_ field, so the whole reply array lands in mRes_list and nothing request-specific
     * is kept.
     */
    static class GetBannerListProtocol {
        static final String ACTION         = "getBannerList";
        static final String RETURN_ACTION  = "returnBannerList";

        static final String BANNER_LIST_KEY = "bannerList";
        static final String TYPE_KEY        = "type";
        static final String ID_KEY          = "id";
        static final String TITLE_KEY       = "title";
        static final String URL_KEY         = "url";
        static final String IMAGE_KEY       = "image";
        static final String NAME_KEY        = "name";
        static final String HOST_KEY        = "host";

        public JSONArray mRes_list;
    }

    /**
     * Like the banner request, this carries only a reply array, held in mRes_list.
     */
    static class GetCategoryListProtocol {
        static final String ACTION            = "getCategoryList";
        static final String RETURN_ACTION     = "returnCategoryList";

        static final String CATEGORY_LIST_KEY = "categoryList";
        static final String TYPE_KEY          = "type";
        static final String ID_KEY            = "id";
        static final String TITLE_KEY         = "title";
        static final String IMAGE_KEY         = "image";
        static final String NAME_KEY          = "name";
        static final String HOST_KEY          = "host";

        /**
         * ITEM_NAME_KEY has the same value "name" as NAME_KEY, so both reach the same JSON field
         * name wherever they are used.
         */
        static final String ITEM_NAME_KEY = "name";

        public JSONArray mRes_list;
    }

    /**
     * mReq_type and mReq_name pair by name with TYPE_KEY and NAME_KEY. The resulting array fits
     * EBusinessPreference.saveItems, which also keys its cache by a type and a name.
     */
    static class GetItemListProtocol {
        static final String ACTION          = "getItemList";
        static final String TYPE_KEY        = "type";
        static final String NAME_KEY        = "name";
        static final String RETURN_ACTION   = "returnItemList";

        static final String ITEM_LIST_KEY          = "itemList";
        static final String ID_KEY            = "id";

        public String mReq_type;
        public String mReq_name;
        public JSONArray mRes_list;
    }

    /**
     * mReq_list pairs by name with ITEM_ID_LIST_KEY. The reply entries are addressed by the id,
     * status, name, price, buyTimes and icon keys.
     */
    static class GetItemInfoListProtocol {
        static final String ACTION          = "getItemInfoList";
        static final String ITEM_ID_LIST_KEY = "itemIdList";
        static final String RETURN_ACTION   = "returnItemInfoList";

        static final String ITEM_INFO_LIST_KEY = "itemInfoList";
        static final String ID_KEY          = "id";
        static final String STATUS_KEY      = "status";
        static final String NAME_KEY        = "name";
        static final String PRICE_KEY       = "price";
        static final String BUY_TIMES_KEY   = "buyTimes";
        static final String ICON_KEY        = "icon";

        /**
         * ITEM_NAME_KEY repeats the value of NAME_KEY, so both read the same field name.
         */
        static final String ITEM_NAME_KEY = "name";
        static final String HOST_KEY      = "host";

        public JSONArray mReq_list;
        public JSONArray mRes_list;
    }

    /**
     * mReq_id pairs with ITEM_ID_KEY "itemId". The mRes_ fields are typed values such as the
     * boolean mRes_isOnSale, the float price and the int sales count, so whoever fills them has to
     * convert the raw JSON.
     */
    static class GetItemDetailProtocol {
        static final String ACTION          = "getItemDetail";
        static final String ITEM_ID_KEY     = "itemId";
        static final String RETURN_ACTION   = "returnItemDetail";

        static final String STATUS_KEY      = "status";
        static final String NAME_KEY        = "name";
        static final String SPECIFICS_KEY   = "specifics";
        static final String PRICE_KEY       = "price";
        static final String BUY_TIMES_KEY   = "buyTimes";
        static final String TAOBAO_ID_KEY   = "taobaoId";
        static final String TAOBAO_TYPE_KEY = "taobaoType";
        static final String TAOBAO_URL_KEY  = "taobaoUrl";
        static final String BANNER_IMAGES_KEY = "bannerImages";
        /**
         * IMAGES_KEY and ITEM_IMAGES_KEY are both "images", and HOST_KEY and ITEM_HOST_KEY are
         * both "host", so the same field names are reused.
         */
        static final String IMAGES_KEY      = "images";
        static final String HOST_KEY        = "host";
        static final String DETAIL_IMAGES_KEY = "detailImages";

        static final String ITEM_IMAGES_KEY      = "images";
        static final String ITEM_HOST_KEY        = "host";

        public String mReq_id;
        public boolean mRes_isOnSale;
        public String mRes_name;
        public String mRes_description;
        public float  mRes_price;
        public int    mRes_sales;
        public String mRes_tbId;
        public String mRes_tbType;
        public String mRes_tbkUrl;

        /**
         * The banner and detail images are kept as raw JSONObjects rather than parsed lists.
         */
        public JSONObject mRes_bannerImageUrls;
        public JSONObject mRes_detailImageUrls;
    }

    /**
     * mReq_subjectListId pairs with SUBJECT_LIST_ID_KEY. The JSONArray reply matches
     * EBusinessPreference.saveSubjectIdList, which keys its cache by the same list id.
     */
    static class GetSubjectListProtocol {
        static final String ACTION            = "getSubjectList";
        static final String SUBJECT_LIST_ID_KEY  = "subjectListId";
        static final String RETURN_ACTION     = "returnSubjectList";

        static final String SUBJECT_ID_LIST_KEY = "subjectIdList";

        public String     mReq_subjectListId;
        public JSONArray  mRes_subjectIdList;
    }

    /**
     * This uses the same reply key as GetSubjectListProtocol but takes no list id. Its array type
     * matches EBusinessPreference.saveRecommendSubjectIdList.
     */
    static class GetRecommendSubjectListProtocol {
        static final String ACTION            = "getRecommendSubjectList";
        static final String RETURN_ACTION     = "returnRecommendSubjectList";

        static final String SUBJECT_ID_LIST_KEY = "subjectIdList";

        public JSONArray mRes_subjectIdList;
    }

    static class GetSubjectInfoProtocol {
        static final String ACTION            = "getSubjectInfo";
        /**
         * This is the same "subjectIdList" string that the two subject-list replies use, so this
         * request and those replies name their id arrays identically.
         */
        static final String SUBJECT_ID_LIST_KEY = "subjectIdList";
        static final String RETURN_ACTION     = "returnSubjectInfo";

        static final String SUBJECT_INFO_LIST_KEY = "subjectInfoList";
        static final String ID_KEY            = "id";
        static final String TITLE_KEY         = "title";
        static final String STATUS_KEY        = "status";
        static final String TAG_KEY           = "tag";
        static final String IMAGE_KEY         = "image";
        static final String HOST_KEY          = "host";
        static final String NAME_KEY          = "name";

        public JSONArray mReq_subjectIdList;
        public JSONArray mRes_subjectInfoList;
    }

    /**
     * mReq_subjectId pairs with SUBJECT_ID_KEY. mRes_isOnline is a boolean while the reply's
     * status is read under STATUS_KEY, so the value has to be converted when it is stored.
     */
    static class GetSubjectDetailProtocol {
        static final String ACTION            = "getSubjectDetail";
        static final String SUBJECT_ID_KEY    = "subjectId";
        static final String RETURN_ACTION     = "returnSubjectDetail";

        static final String STATUS_KEY                   = "status";
        static final String TITLE_KEY                    = "title";
        static final String TEXT_KEY                     = "text";
        static final String IMAGE_KEY                    = "image";
        static final String HOST_KEY                     = "host";
        static final String NAME_KEY                     = "name";
        static final String SUBJECT_ITEM_LIST_KEY        = "subjectItemList";
        static final String ID_KEY                       = "id";
        /**
         * The ITEM_ keys repeat the outer values "title", "text", "image", "host" and "name", so
         * entries in the subject item list use the same field names as the subject itself.
         */
        static final String ITEM_TITLE_KEY               = "title";
        static final String ITEM_TEXT_KEY                = "text";
        static final String PRICE_KEY                    = "price";
        static final String ITEM_IMAGE_KEY               = "image";
        static final String ITEM_HOST_KEY                = "host";
        static final String ITEM_NAME_KEY                = "name";

        public String mReq_subjectId;
        public String  mRes_title;
        public String  mRes_description;
        public String  mRes_imageUrl;
        public boolean mRes_isOnline;
        public JSONArray mRes_subjectItemList;
    }

    /**
     * The Add classes have no fields. Each names its request keys, if any, and separate success
     * and failure actions, so each outcome arrives under its own name.
     */
    static class AddCategoryPvProtocol {
        static final String ACTION          = "addCategoryPv";
        static final String TYPE_KEY        = "type";
        static final String NAME_KEY        = "name";

        static final String SUCC_ACTION     = "addCategoryPvSucc";
        static final String FAIL_ACTION     = "addCategoryPvFail";
    }

    static class AddItemPvProtocol {
        static final String ACTION          = "addItemPv";
        static final String ITEM_ID_KEY     = "itemId";

        static final String SUCC_ACTION     = "addItemPvSucc";
        static final String FAIL_ACTION     = "addItemPvFail";
    }

    /**
     * This class, the next two and AddItemPvProtocol all send the item under the same ITEM_ID_KEY
     * "itemId".
     */
    static class AddItemTurnProtocol {
        static final String ACTION          = "addItemTurn";
        static final String ITEM_ID_KEY     = "itemId";

        static final String SUCC_ACTION     = "addItemTurnSucc";
        static final String FAIL_ACTION     = "addItemTurnFail";
    }

    static class AddItemAccomplishBuyProtocol {
        static final String ACTION          = "addItemAccomplishBuy";
        static final String ITEM_ID_KEY     = "itemId";

        static final String SUCC_ACTION     = "addItemAccomplishBuySucc";
        static final String FAIL_ACTION     = "addItemAccomplishBuyFail";
    }

    static class AddItemAbandonBuyProtocol {
        static final String ACTION          = "addItemAbandonBuy";
        static final String ITEM_ID_KEY     = "itemId";

        static final String SUCC_ACTION     = "addItemAbandonBuySucc";
        static final String FAIL_ACTION     = "addItemAbandonBuyFail";
    }

    /**
     * Unlike the other Add classes, AddUvProtocol declares no request key.
     */
    static class AddUvProtocol {
        static final String ACTION          = "addUv";

        static final String SUCC_ACTION     = "addUvSucc";
        static final String FAIL_ACTION     = "addUvFail";
    }
}
