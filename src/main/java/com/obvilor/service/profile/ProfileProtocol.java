/*
 * Holds the field sets and string constants for the profile server exchanges. These cover HTTP
 * request codes and response keys for head photo upload and lookup, the file download parameters,
 * the keys read from pushed match changes, and the estate change request. ProfileProtocolImpl
 * fills and reads the mutable fields, and ProfileService reads the keys when it unpacks pushed
 * packets.
 */
package com.obvilor.service.profile;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileProtocol {
    static class UploadHeadPhotoProtocol {
        public String mDirectory;
        public String mFileName;
        /**
         * Set only when the HTTP exchange succeeded, and true only when the server's code was
         * UPLOAD_SUCCEED.
         */
        public boolean mResult;

        static final String UPLOAD_HEADPHOTO = "uploadHeadphoto";
        static final String UPLOAD_SUCCEED = "uploadHeadphotoSucceed";
        static final String UPLOAD_FAILED = "uploadHeadphotoFailed";
    }

    static class GetHeadPhotoProtocol {
        /**
         * Built as host followed by name from the response; for example, host h/ and name a.jpg
         * give h/a.jpg.
         */
        public String mUrl;
        public String mPhotoName;

        static final String GET_HEADPHOTO = "getHeadphoto";
        static final String RETURN_HEADPHOTO = "returnHeadphoto";

        /**
         * Response keys: name holds the file name, and host holds the prefix joined in front of it
         * to form mUrl.
         */
        static final String NAME_KEY = "name";
        static final String HOST_KEY = "host";


    }

    static class DownloadFileProtocol {
        public String mUrl;
        public String mDirectory;
        public String mFileName;

    }

    static class GetMatchHeadPhotoProtocol {
        /**
         * getMatchHeadPhoto fills only mUrl; mPhotoName keeps the value it was constructed with.
         */
        public String mUrl;
        public String mPhotoName;

        static final String GET_MATCH_HEADPHOTO = "getMatchHeadphoto";
        static final String RETURN_MATCH_HEADPHOTO = "returnMatchHeadphoto";

        static final String NAME_KEY = "name";
        static final String HOST_KEY = "host";


    }

    static class MatchModifyPassProtocol {
        static final String MATCH_MODIFY_PASS = "matchModifyPass";
    }

    static class MatchModifyFigureProtocol {
        //No Request Fields

        //Received Path
        static final String MATCH_MODIFY_FIGURE = "matchModifyFigure";
        /**
         * ProfileService reads the array under this key and stores its JSON text in the event.
         */
        static final String FIGURE_KEY = "figure";
    }

    static class MatchModifyLocationProtocol {
        //No Request Fields
        //Received Path
        static final String MATCH_MODIFY_LOCATION = "matchModifyLocation";
        static final String LOCATION_KEY = "location";
    }

    static class MatchModifyNameProtocol {
        //No Request Fields
        //Received Path
        static final String MATCH_MODIFY_NAME = "matchModifyName";
        static final String NAME_KEY = "name";
    }

    static class MatchModifyDecorationProtocol {

        //Received Path
        static final String MATCH_MODIFY_DECORATION = "matchModifyDecoration";
        static final String HOUSE_KEY = "house";
        static final String ROOF_KEY = "roof";
    }

    static class MatchModifyEstateProtocol {

        //Received Path
        static final String MATCH_MODIFY_ESTATE = "matchModifyEstate";
        static final String ESTATE_KEY = "estate";
        public JSONObject mRes_estate;
    }

    static class ModifyEstateProtocol {
        public JSONArray mReq_estate;
        public boolean mResult;

        static final String MODIFY_ESTATE = "modifyEstate";
        static final String ESTATE_KEY = "estate";
        static final String MODIFY_ESTATE_SUCCEED = "modifyEstateSucc";
    }

}
