/*
 * Holds the level system's shared string constants and a plain privilege record, and turns lists
 * of those records into a JSON array and back. The time-type constants are copied from
 * LevelSysProtocol's privilege-list values, so they equal the strings the server sends. The
 * sweetness types are the ones LevelSysSequenceId switches on. toJson and fromJson use their own
 * flag_ keys rather than the server's field names, so fromJson reads back what toJson wrote, not a
 * server reply.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.config.LogConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelSysDataStruct {
    /**
     * One privilege entry, filled by fetchPrivilegeList from the reply: mType holds the raw type
     * string, and mReceived is true only when received was "yes".
     */
    public static class PrivilegeDataStruct {
        public String mName;
        public String mType;
        public boolean mReceived;
        public String mEndDate;
    }

    public final static String PRIVILEGE_NAME_vip     = "vip";
    public final static String PRIVILEGE_NAME_lover     = "lover";
    public final static String PRIVILEGE_NAME_giftBag   = "giftBag";
    public final static String PRIVILEGE_NAME_albumCapacity500 = "albumCapacity500";

    public final static String PRIVILEGE_TIME_TYPE_short     = LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_type_short;
    public final static String PRIVILEGE_TIME_TYPE_permanent = LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_type_permanent;

    public final static String REDBOOK_TYPE_NORMAL    = "normal";
    public final static String REDBOOK_TYPE_VALENTINE = "valentine";

    public final static String SWEETNESS_TYPE_action = "action";
    public final static String SWEETNESS_TYPE_chat   = "chat";

    /**
     * These local keys differ from the protocol's name/type/received/endDate keys, so this format
     * and the server format cannot be swapped.
     */
    static private final String keyName			= "flag_name";
    static private final String keyType			= "flag_type";
    static private final String keyReceived			= "flag_received";
    static private final String keyEndDate		= "flag_endDate";

    /**
     * A null or empty list gives an empty array, never null. A null element throws inside the try
     * when its fields are read, so it is logged and left out while the other elements are still
     * written.
     */
    static JSONArray toJson(List<PrivilegeDataStruct> list) {
        JSONArray jsonArray = new JSONArray();
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); ++i) {
                JSONObject jsonObj = new JSONObject();
                PrivilegeDataStruct dataStruct = list.get(i);
                try {
                    jsonObj.put(keyName,		dataStruct.mName);
                    jsonObj.put(keyType,		dataStruct.mType);
                    jsonObj.put(keyReceived,	dataStruct.mReceived);
                    jsonObj.put(keyEndDate,	dataStruct.mEndDate);
                    jsonArray.put(jsonObj);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Each element is parsed on its own. One that is not an object, or that lacks a key, throws,
     * is logged and is skipped, so the list can be shorter than the array. A null or empty array
     * gives an empty list.
     */
    static List<PrivilegeDataStruct> fromJson(JSONArray jsonArray) {
        List<PrivilegeDataStruct> list = new ArrayList<PrivilegeDataStruct>();
        if(jsonArray != null && jsonArray.length() > 0) {
            for(int i = 0; i < jsonArray.length(); ++i) {
                try {
                    PrivilegeDataStruct dataStruct = new PrivilegeDataStruct();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    dataStruct.mName = jsonObj.getString(keyName);
                    dataStruct.mType = jsonObj.getString(keyType);
                    dataStruct.mReceived = jsonObj.getBoolean(keyReceived);
                    dataStruct.mEndDate = jsonObj.getString(keyEndDate);
                    list.add(dataStruct);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return list;
    }
}
