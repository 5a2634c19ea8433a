/*
 * Builds the JSON request messages the Android side sends to the Cocos2d-x layer. Each request
 * class extends Cocos2dxBaseClass and starts from getBaseJsonObj(). It fills a separate content
 * object with the OPERATION label from OperationType plus its own keys, and stores that object
 * under CONTENT. Every toJSONObject prints any exception and returns null instead of a partly
 * built envelope, so callers have to handle null. The LoadModuleKey and LoginKey holder classes
 * keep the field names, and LoginValue keeps the allowed string values.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonKey;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.utils.XNEnumUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地交互时，通信协议的底层消息结构
 */
public class CommunicationProtocol {

    // 各个操作的Type
    enum OperationType{
        OPERATION_cocosReady("cocosReady"),
        OPERATION_CAPTURE_SCREEN("captureScreen"),

        OPERATION_releaseMemory("releaseMemory"),
        OPERATION_loadModule("loadModule"),
        OPERATION_login("login"),
        OPERATION_logout("logout"),
        OPERATION_setDesignResolution("setDesignResolution"),
        ;

        /**
         * Each constant carries the camel-case label written as the OPERATION value, and toString
         * returns that label, so the builders call toString() to get the string that goes into the
         * message.
         */
        private String label;
        private OperationType(String str){
            label = str;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Reverse lookup from a received label to its constant; XNEnumUtils does the match against
         * values(), and the result is cast back to OperationType.
         */
        public static OperationType findEnumByStr(String str){
            return (OperationType) XNEnumUtils.findEnumByStr(OperationType.values(),str);
        }
    }

    // 所有Request的key
    // content中的key
    static final String PATH_KEY = "PATH";
    /**
     * Key names used inside the nested content object, apart from the envelope keys that come from
     * CommonKey.
     */
    static final String IS_VERTICAL_KEY = "IS_VERTICAL";

    //
    // 真正的接口
    //

    // setDesignResolution Request
    static class SetDesignResolutionRequest extends Cocos2dxBaseClass {
        /**
         * Chooses which of two fixed strings is written under IS_VERTICAL_KEY.
         */
        public boolean mReq_isVertical;

        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_setDesignResolution.toString());
                // The flag goes out as the text "true" or "false", not as a JSON boolean, so both
                // branches put a String.
                if (mReq_isVertical) {
                    contentObj.put(IS_VERTICAL_KEY, "true");
                } else {
                    contentObj.put(IS_VERTICAL_KEY, "false");
                }
                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the method asserts through LogConfig and sets the envelope to
                // null, so the caller gets null rather than an envelope without CONTENT.
                LogConfig.Assert(false);
                baseJsonObj = null;
            }
            return baseJsonObj;
        }
    }

    // captureScreen Request
    static class CaptureScreenRequest extends Cocos2dxBaseClass {
        /**
         * Destination handed to the capture operation; with the org.json in use, a null path
         * leaves PATH out of the content object.
         */
        String path;

        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_CAPTURE_SCREEN);
                contentObj.put(PATH_KEY, path);
                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                baseJsonObj = null;
            }
            return baseJsonObj;
        }
    }

    // loadModule Request
    static class LoadModuleKey {
        public static final String INIT_DATA = "INIT_DATA";
        public static final String MODULE = "MODULE";
    }

    /**
     * Content holds the loadModule label, MODULE as the ModuleEnum's string form, and INIT_DATA as
     * the JSON array passed through unchanged.
     */
    static class LoadModuleRequest extends Cocos2dxBaseClass {
        public ModuleEnum mRequest_loadModule;
        public JSONArray mRequest_initData;

        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_loadModule.toString());
                // A null mRequest_loadModule throws NullPointerException here, which lands in the
                // general catch, so the method asserts and returns null.
                contentObj.put(LoadModuleKey.MODULE, mRequest_loadModule.toString());
                contentObj.put(LoadModuleKey.INIT_DATA,mRequest_initData);
                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);
                // The return sits inside try, so both catches fall through to the final return
                // null; a JSONException is only printed, while any other exception also fires
                // LogConfig.Assert(false).
                return baseJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
            return  null;
        }
    }

    // releaseMemory Request
    static class ReleaseMemoryRequest extends Cocos2dxBaseClass {
        /**
         * Content carries only the releaseMemory label and no other fields.
         */
        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_releaseMemory.toString());
                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);
                return baseJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
            return  null;
        }
    }

    // Logout Request
    static class LogoutRequest extends Cocos2dxBaseClass {
        /**
         * Same shape as the release request, with the logout label as the only content.
         */
        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_logout.toString());
                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);
                return baseJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
            return  null;
        }
    }

    // Login Request
    static class LoginKey{
        /**
         * ME_INFO and SPOUSE_INFO each name a nested object, and the INFO_SEX and INFO_NAME keys
         * below are reused inside both of them.
         */
        public static final String IS_GUEST = "IS_GUEST";
        public static final String ME_INFO = "ME_INFO";
        public static final String SPOUSE_INFO = "SPOUSE_INFO";
        public static final String IS_STATUSBAR_INCLUDED_IN_VIEW = "IS_STATUSBAR_INCLUDED_IN_VIEW";

        public static final String INFO_SEX = "SEX";
        public static final String INFO_NAME = "NAME";
    }

    /**
     * String constants for the IS_GUEST and SEX fields; LoginRequest takes plain Strings and does
     * not check them against these values.
     */
    static class LoginValue {
        public static final String IS_GUEST_true = "true";
        public static final String IS_GUEST_false = "false";
        public static final String INFO_SEX_boy = "boy";
        public static final String INFO_SEX_girl = "girl";

    }

    static class LoginRequest extends Cocos2dxBaseClass {
        /**
         * Every field is a String copied as-is into the JSON, and a null one is dropped from its
         * object rather than written.
         */
        public String mRequest_isGuest;                             // 是否是游客
        public String mRequest_meSex;                               // 我的内容
        public String mRequest_meName;
        public String mRequest_spouseSex;                           // 配偶的内容
        public String mRequest_spouseName;
        public String mRequest_isStatusbarIncludeInView;            // 状态栏是否已经加入到view中了

        @Override
        public JSONObject toJSONObject(){
            JSONObject baseJsonObj = getBaseJsonObj();
            try {
                JSONObject contentObj = new JSONObject();
                // Resulting content, for example: {OPERATION:"login", IS_GUEST:"false",
                // ME_INFO:{SEX:"boy", NAME:…}, SPOUSE_INFO:{SEX:"girl", NAME:…},
                // IS_STATUSBAR_INCLUDED_IN_VIEW:…}.
                contentObj.put(CommonKey.OPERATION.toString(), OperationType.OPERATION_login.toString());

                contentObj.put(LoginKey.IS_GUEST,mRequest_isGuest);
                JSONObject meInfo = new JSONObject();
                meInfo.put(LoginKey.INFO_SEX, mRequest_meSex);
                meInfo.put(LoginKey.INFO_NAME,mRequest_meName);
                contentObj.put(LoginKey.ME_INFO,meInfo);
                JSONObject spouseInfo = new JSONObject();
                spouseInfo.put(LoginKey.INFO_SEX,mRequest_spouseSex);
                spouseInfo.put(LoginKey.INFO_NAME,mRequest_spouseName);
                contentObj.put(LoginKey.SPOUSE_INFO,spouseInfo);
                contentObj.put(LoginKey.IS_STATUSBAR_INCLUDED_IN_VIEW,mRequest_isStatusbarIncludeInView);

                baseJsonObj.put(CommonKey.CONTENT.toString(),contentObj);

                return baseJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
            return  null;
        }
    }
}
