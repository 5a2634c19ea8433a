/*
 * Wire key names and two mutable exchange objects, one for a position upload and one for a
 * distance upload. Each holds the request fields going out and the server's answer coming back.
 */
package com.obvilor.service.map;

public class MapProtocol {
    static class PositionExchange {
        static final String CODE_UPLOAD_MAP_POSITION = "uploadMapPosition";
        static final String KEY_TIME = "time";
        static final String KEY_LONGITUDE = "longitude";
        static final String KEY_LATITUDE = "latitude";

        static final String CODE_RETURN_POSITION_SUCCEED = "returnMapPositionSucceed";
        static final String CODE_RETURN_POSITION_FAILED = "returnMapPositionFailed";
        static final String KEY_RESULT_TIME = "time";
        static final String KEY_RESULT_LONGITUDE = "longitude";
        static final String KEY_RESULT_LATITUDE = "latitude";

        //请求
        public String mUploadTime;
        public String mLatitude;
        public String mLongitude;

        //响应
        public boolean mResult;
        /**
         * The result fields are filled only when mResult is true, which needs the server's code to
         * equal CODE_RETURN_POSITION_SUCCEED.
         */
        public String mResult_time;
        public String mResult_latitude;
        public String mResult_longitude;
    }

    static class DistanceExchange {
        static final String CODE_UPLOAD_DISTANCE = "uploadDistance";
        static final String KEY_TIME = "time";
        static final String KEY_DISTANCE = "distance";

        static final String CODE_RETURN_DISTANCE = "returnDistance";
        static final String KEY_RESULT_TIME = "time";
        static final String KEY_RESULT_DISTANCE = "distance";

        //请求
        public String mUploadTime;
        public String mUploadDistance;

        //响应
        public boolean mResult;
        /**
         * mResult and these fields are set together whenever the HTTP result is "success"; no
         * response code is checked.
         */
        public String mResult_time;
        public String mResult_distance;
    }
}
