/*
 * Plain holders for parsed festival data, covering sign-in table entries and activity entries,
 * plus the string values for activity tag and type.
 */
package com.obvilor.service.specialevent;

import org.json.JSONObject;

public class FestivalStruct {
    public static class FestivalSignDataStruct {
        public String mImageUrl;
        public String mIconUrl;
        public String mContent;
    }

    public static final String TAG_ordinary = "ordinary";
    public static final String TAG_new = "new";
    public static final String TYPE_default = "default";
    public static final String TYPE_transit = "transit";

    /**
     * Filled by FestivalUtils.parseFestivalDataList, where mIsOpen is true only for a source
     * "hasStarted" of exactly "yes".
     */
    public static class FestivalDataStruct {
        public boolean mIsOpen;
        public String mId;
        public String mTag;
        public String mType;
        public String mToView;
        public JSONObject mExtraInfo;
        public String mImageUrl;
    }
}
