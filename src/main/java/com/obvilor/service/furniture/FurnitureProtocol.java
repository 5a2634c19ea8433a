/*
 * Request and response holders for the furniture mall and archive endpoints. Each nested class
 * pairs the wire keys for one action with mReq_ fields, filled before the call, and mRes_ fields,
 * which FurnitureProtocolImpl fills from the reply. The action name travels under the "code" key.
 * Several request and response key constants share one string. DownloadRequest has no keys because
 * it is a plain file fetch.
 */
package com.obvilor.service.furniture;

import org.json.JSONArray;

public class FurnitureProtocol {

    /**
     * Mall catalog sync. The request sends the locally known version, and the reply is read for a
     * server version, a recycle rate and an item list.
     */
    static class GetMallVersion {
        static final String ACTION_NAME = "getMallVersion";
        static final String MALL_VERSION_KEY = "mallVersion";

        static final String RESULT_ACTION = "returnMallVersion";
        static final String RESPONSE_MALL_VERSION_KEY = "mallVersion";
        static final String RECYCLE_RATE_KEY = "recycleRate";
        static final String LIST_KEY = "list";

        /**
         * These keys name the fields of mRes_list entries. FurnitureProtocolImpl does not read
         * them; it stores the list unparsed.
         */
        static final String TYPE_KEY = "type";
        static final String ID_KEY = "id";
        static final String PRICE_KEY = "price";
        static final String PRICE_TYPE_KEY = "priceType";
        static final String ON_SALE_KEY = "onSale";
        static final String SALE_STATE_KEY = "saleState";
        static final String NAME_KEY = "name";
        static final String PRIORITY_KEY = "priority";
        static final String STAR_KEY = "star";
        static final String DESCRIPTION_KEY = "description";
        static final String VERSION_KEY = "version";
        static final String SOURCE_KEY = "source";
        static final String HOST_KEY = "host";
        /**
         * Same string as NAME_KEY.
         */
        static final String RESPONSE_NAME_KEY = "name";
        static final String RECOMMENDED_KEY = "recommended";
        static final String RECOMMEND_PRIORITY_KEY = "recommendPriority";

        public String mReq_mallVersion;

        /**
         * These fields stay at their Java defaults unless requestMallVersion gets a "success"
         * reply. They can be partly filled if parsing stops midway.
         */
        public String mRes_mallVersion;
        public double mRes_recycleRate;
        public JSONArray mRes_list;
    }

    /**
     * Ownership sync keyed by a date. REQUEST_DATE_KEY and RESPONSE_DATE_KEY are the same string.
     */
    static class GetOwnFurnitureList {
        static final String ACTION_NAME = "getOwnFurnitureList";
        static final String REQUEST_DATE_KEY = "date";

        static final String RESULT_ACTION = "returnOwnFurnitureList";
        static final String LIST_KEY = "list";

        static final String TYPE_KEY = "type";
        static final String ID_KEY = "id";
        static final String RESPONSE_DATE_KEY = "date";
        static final String NUMBER_KEY = "number";

        public String mReq_date;
        public JSONArray mRes_list;
    }

    /**
     * Purchase request. mReq_arr is sent as-is under BUY_LIST_KEY. The RESPONSE_ key constants use
     * the same strings as the request-side ones.
     */
    static class BuyFurnitures {
        static final String ACTION_NAME = "buyFurnitures";
        static final String BUY_LIST_KEY = "buyList";
        static final String TYPE_KEY = "type";
        static final String ID_KEY = "id";
        static final String NUMBER_KEY = "number";

        /**
         * buyFurnitures compares the reply code only with SUCCESS_ACTION; FAIL_ACTION is never
         * consulted there.
         */
        static final String SUCCESS_ACTION = "buyFurnituresSucc";
        static final String FAIL_ACTION = "buyFurnituresFail";
        static final String CANDY_TYPE = "candy";
        static final String DIAMOND_TYPE = "diamond";
        static final String COST_CANDY_KEY = "costCandy";
        static final String COST_DIAMOND_KEY = "costDiamond";
        static final String SUCCEED_BUY_LIST_KEY = "succeedBuyList";
        
        static final String RESPONSE_TYPE_KEY = "type";
        static final String RESPONSE_ID_KEY = "id";
        static final String RESPONSE_DATE_KEY = "date";
        static final String RESPONSE_NUMBER_KEY = "number";

        public JSONArray mReq_arr;

        /**
         * mResult is the server's verdict, separate from the transport success that buyFurnitures
         * returns. mRes_candy and mRes_diamond are read from the literal keys "candy" and
         * "diamond", not from constants here.
         */
        public boolean mResult;
        public int mRes_candy;
        public int mRes_diamond;
        public int mRes_costCandy;
        public int mRes_costDiamond;
        public JSONArray mRes_succeedList;
    }

    /**
     * Lists archives for one location. The reply array is read under ARCHIVE_LIST_KEY.
     */
    static class GetArchiveList {
        static final String ACTION_NAME = "getArchiveList";
        static final String LOCATION_KEY = "location";

        static final String RESULT_ACTION = "returnArchiveList";
        static final String ARCHIVE_LIST_KEY = "archiveList";
        
        static final String DATE_KEY = "date";
        
        public String mReq_location;
        
        public JSONArray mRes_list;
    }
    
    /**
     * mReq_list is sent under ARCHIVE_LIST_KEY, which is the same string as
     * GetArchiveList.ARCHIVE_LIST_KEY.
     */
    static class GetArchiveDetailList {
        static final String ACTION_NAME = "getArchiveDetailList";
        static final String LOCATION_KEY = "location";
        static final String ARCHIVE_LIST_KEY = "archiveList";
        
        static final String REQUEST_DATE_KEY = "date";
        
        static final String RESULT_ACTION = "returnArchiveDetailList";
        static final String DETAIL_LIST_KEY = "archiveDetailList";
        
        static final String RESPONSE_DATE_KEY = "date";
        static final String FURNITURE_KEY = "furniture";
        static final String IMAGE_KEY = "image";
        
        static final String HOST_KEY = "host";
        static final String NAME_KEY = "name";
        
        public String mReq_location;
        public JSONArray mReq_list;
        
        public JSONArray mRes_list;
    }
    
    /**
     * The JSON fields and the file at mReq_filePath/mReq_fileName go in one upload. mRes_date is
     * read only when the reply code equals SUCCESS_CODE.
     */
    static class CreateArchive {
        static final String ACTION_NAME = "createArchive";
        static final String LOCATION_KEY = "location";
        static final String FURNITURE_KEY = "furniture";
        
        static final String SUCCESS_CODE = "createArchiveSucc";
        static final String DATE_KEY = "date";
        
        public String mReq_location;
        public JSONArray mReq_furnitureArr;
        public String mReq_filePath;
        public String mReq_fileName;
        
        public boolean mRes_isSucc;
        public String mRes_date;
    }
    
    /**
     * Same shape as CreateArchive, plus mReq_replaceDate sent under REPLACE_DATE_KEY.
     */
    static class ReplaceArchive {
        static final String ACTION_NAME = "replaceArchive";
        static final String LOCATION_KEY = "location";
        static final String FURNITURE_KEY = "furniture";
        static final String REPLACE_DATE_KEY = "replaceDate";
        
        static final String SUCCESS_CODE = "replaceArchiveSucc";
        static final String DATE_KEY = "date";
        
        public String mReq_location;
        public JSONArray mReq_furnitureArr;
        public String mReq_replaceDate;
        public String mReq_filePath;
        public String mReq_fileName;
        
        public boolean mRes_isSucc;
        public String mRes_date;
    }
    
    /**
     * An archive is addressed by location and date, and the reply only carries a success code.
     */
    static class DeleteArchive {
        static final String ACTION_NAME = "deleteArchive";
        static final String LOCATION_KEY = "location";
        static final String DATE_KEY = "date";
        
        static final String SUCCESS_CODE = "deleteArchiveSucc";
        
        public String mReq_location = "location";
        public String mReq_date = "date";
        
        public boolean mRes_isSucc;
    }
    
    /**
     * All three fields are required: downloadFile returns false without connecting if any of them
     * is null.
     */
    static class DownloadRequest {
        public String mReq_url;
        public String mReq_filePath;
        public String mReq_fileName;
    }
}
