/*
 * Builds an ack for a request and sends it to Cocos, echoing the request's seqId, level and
 * module.
 */
package com.obvilor.minius.cocos2dx.baseclasses;

import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

public class Common
{
    public static void sendAck(int mRequest_seqId,
                               CommonProtocol.CommonVal mRequest_level,
                               CommonProtocol.ModuleEnum mRequest_module,
                               boolean isSucc,
                               String  gCurRequestType)
    {
        CommonProtocol.SendAck ack = new CommonProtocol.SendAck();
        ack.mRequest_seqId = mRequest_seqId;
        ack.mRequest_level = mRequest_level;
        ack.mRequest_module= mRequest_module;

        // On success only RESULT "succ" is set and REASON stays null; org.json drops a key put
        // with a null value, so REASON is absent. On failure the request type is sent as REASON.
        if(true == isSucc )
            ack.mRequest_result = CommonProtocol.CommonVal.SUCC.toString();
        else{
            ack.mRequest_result = CommonProtocol.CommonVal.FAIL.toString();
            ack.mRequest_reason = gCurRequestType;
        }
        Android2CocosMsgManager.getInstance().sendMsg(ack.toJSONObject());
    }
}
