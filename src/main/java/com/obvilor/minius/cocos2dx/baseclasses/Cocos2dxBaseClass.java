/*
 * Base for messages sent from Android to Cocos. Subclasses set seqId, level and module, then build
 * their JSON on top of getBaseJsonObj, which writes those three as string fields.
 */
package com.obvilor.minius.cocos2dx.baseclasses;

import com.obvilor.config.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Cocos2dxBaseClass
{
    //请求字段
    public int mRequest_seqId = 0;
    public CommonProtocol.CommonVal mRequest_level;
    public CommonProtocol.ModuleEnum mRequest_module;

    abstract public JSONObject toJSONObject();

    public  JSONObject getBaseJsonObj()
    {
        JSONObject baseJsonObj = new JSONObject();
        try{
            // SEQ_ID is written as a string, so 7 becomes "7". An unset level or module makes
            // toString throw, which is caught, asserted, and turned into a null return.
            baseJsonObj.put(CommonProtocol.CommonKey.SEQ_ID.toString(), String.valueOf(mRequest_seqId));
            baseJsonObj.put(CommonProtocol.CommonKey.LEVEL.toString(), mRequest_level.toString());
            baseJsonObj.put(CommonProtocol.CommonKey.MODULE.toString(), mRequest_module.toString());
            return baseJsonObj;
        }catch(JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return null;
    }
}
