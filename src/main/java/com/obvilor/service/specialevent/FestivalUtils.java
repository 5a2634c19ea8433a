/*
 * Turns JSON arrays from the activity and sign-in replies into lists of FestivalStruct holders.
 * Both methods return a new list, empty for null input and never null. They differ on bad input:
 * activity parsing drops only the failing element, while sign-in parsing stops at the first
 * failure and keeps what it has already converted.
 */
package com.obvilor.service.specialevent;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FestivalUtils {
    static List<FestivalStruct.FestivalDataStruct> parseFestivalDataList(JSONArray activityArr) {
        List<FestivalStruct.FestivalDataStruct> ret = new ArrayList<FestivalStruct.FestivalDataStruct>();
        if(activityArr == null) {
            return ret;
        }
        for (int i = 0; i < activityArr.length(); i++) {
            // The try sits inside the loop, so one bad element is logged and skipped while later
            // ones still parse; e.g. with elements 0 and 2 valid and element 1 lacking "tag", the
            // list holds two entries.
            try {
                JSONObject object = activityArr.getJSONObject(i);
                FestivalStruct.FestivalDataStruct dataStruct = new FestivalStruct.FestivalDataStruct();
                dataStruct.mIsOpen = TextUtils.equals("yes", object.getString("hasStarted"));
                dataStruct.mId = object.getString("id");
                dataStruct.mTag = object.getString("tag");
                dataStruct.mType = object.getString("type");
                dataStruct.mToView = object.getString("toView");
                dataStruct.mExtraInfo = object.getJSONObject("extraInfo");
                JSONObject imgObject = object.getJSONObject("activityImage");
                // Plain concatenation with no separator added, e.g. host "h/" and name "a.png"
                // give "h/a.png".
                dataStruct.mImageUrl = imgObject.getString("host") + imgObject.getString("name");

                ret.add(dataStruct);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
        return ret;
    }

    public static List<FestivalStruct.FestivalSignDataStruct> convertSignArrToStructs(JSONArray array) {
        List<FestivalStruct.FestivalSignDataStruct> ret = new ArrayList<FestivalStruct.FestivalSignDataStruct>();
        if (array == null || array.length() <= 0) {
            return ret;
        }
        // The try wraps the whole loop, so the first bad element ends conversion and only the
        // elements before it are returned.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FestivalStruct.FestivalSignDataStruct struct = new FestivalStruct.FestivalSignDataStruct();
                // iconUrl is required and a missing one throws; imageUrl and content are optional
                // and stay null when absent.
                struct.mIconUrl = object.getString(SpecialEventProtocol.ProGetSignInfo.KEY_ICON_URL);
                if (object.has(SpecialEventProtocol.ProGetSignInfo.KEY_IMAGE_URL)) {
                    struct.mImageUrl = object.getString(SpecialEventProtocol.ProGetSignInfo.KEY_IMAGE_URL);
                }
                if (object.has(SpecialEventProtocol.ProGetSignInfo.KEY_CONTENT)) {
                    struct.mContent = object.getString(SpecialEventProtocol.ProGetSignInfo.KEY_CONTENT);
                }
                ret.add(struct);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return ret;
    }
}
