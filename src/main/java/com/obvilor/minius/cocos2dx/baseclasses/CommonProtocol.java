/*
 * Defines the vocabulary shared by messages between Android and Cocos: CommonVal for level and
 * result values, ModuleEnum for module names, and CommonKey for JSON field names. Each enum's
 * toString gives its wire string. SendAck builds an ack whose CONTENT holds RESULT and REASON on
 * top of the base fields.
 */
package com.obvilor.minius.cocos2dx.baseclasses;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.XNEnumUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类定义协议不同模块都会用到公共接口
 */
public class CommonProtocol
    {
      //Level 和 result都能包含的内容
      public  enum CommonVal
      {
           /**
            * Level and result values share one enum, so findByStr accepts either kind of string.
            */
           LEVEL_MANAGER("manager"),
           LEVEL_SCENE("scene"),
           SUCC("succ"),
           FAIL("fail");

            private String value;
            private CommonVal(String value) { this.value = value;  }
            @Override
            public String toString() { return this.value; }

            /**
             * Scans from the last constant to the first, comparing wire strings; for example,
             * "scene" returns LEVEL_SCENE, and an unknown or null string returns null.
             */
            public static CommonVal findByStr(String str)
            {
                for(int i= values().length -1;i>=0;i--)
                {
                    if(values()[i].toString().equals(str))
                        return values()[i];
                }
                return null;
            }
        }

        /**
         * The wire names are the strings passed to each constant, not the Java names; for example,
         * MODULE_account sends "account".
         */
        public  enum ModuleEnum
        {
            MODULE_communication("communication"),
            MODULE_cloakRoom("cloakRoom"),
            MODULE_cloakRoomMall("cloakRoomMall"),
            MODULE_seasideTown("seasideTown"),
            MODULE_house("house"),
            MODULE_roof("roof"),
            MODULE_houseDress("houseDress"),
            MODULE_houseMall("houseMall"),
            MODULE_person("person"),
            MODULE_guest("guest"),
            MODULE_pet("pet"),
            MODULE_petCloakRoom("petCloakRoom"),
            MODULE_petCloakRoomMall("petCloakRoomMall"),
            MODULE_account("account"),
            MODULE_estate("estate"),
            MODULE_estateMall("estateMall"),
            MODULE_neighborHouse("neighborHouse"),
            MODULE_newUserGuide("newUserGuide"),
            MODULE_petFightGame("petFightGame"),
            MODULE_gashapon("gashapon"),
            MODULE_statistic("statistic");
            private String value;
            private ModuleEnum(String value) { this.value = value;  }
            @Override
            public String toString() { return this.value; }
            
            /**
             * Lookup is delegated to XNEnumUtils over all ModuleEnum values, and the result is
             * cast back to ModuleEnum.
             */
            public static ModuleEnum findEnumByStr(String name){
            	return (ModuleEnum) XNEnumUtils.findEnumByStr(ModuleEnum.values(), name);
            }
        }

      /**
       * Field names used in every message JSON; each wire string equals its constant's name.
       */
      public  enum CommonKey
      {
        SEQ_ID("SEQ_ID"),
        LEVEL("LEVEL"),
        MODULE("MODULE"),
        CONTENT("CONTENT"),
        OPERATION("OPERATION"),
        RESULT("RESULT"),
        REASON("REASON");

          private String value;
          private CommonKey(String value) { this.value = value;  }
          @Override
          public String toString() { return this.value; }
       }


     /*!
     @brief 发送Ack消息。*/
     public static class SendAck extends Cocos2dxBaseClass
     {
         public String mRequest_result;
         public String mRequest_reason;

         @Override
         public JSONObject toJSONObject()
         {
             try{
                 // A null base object makes the put below throw, which is caught and leads to a
                 // null return.
                 JSONObject baseJsonObj = getBaseJsonObj();
                 JSONObject contentJsonObj =  new JSONObject();

                 contentJsonObj.put(CommonProtocol.CommonKey.RESULT.toString(), mRequest_result);
                 contentJsonObj.put(CommonProtocol.CommonKey.REASON.toString(), mRequest_reason);
                 baseJsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJsonObj);
                 return baseJsonObj;
             }catch(JSONException e)
             {
                 e.printStackTrace();
             }catch(Exception ex)
             {
                 ex.printStackTrace();
                 LogConfig.Assert(false);
             }
             return null;
         }
     }
  }
