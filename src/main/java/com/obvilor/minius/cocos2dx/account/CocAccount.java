/*
 * Sends the current candy and diamond balances to the Cocos side as a setBalance request for the
 * account module, at scene level, with a fresh sequence id.
 */
package com.obvilor.minius.cocos2dx.account;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

public class CocAccount
{

    //android给cocos发送货币余额
    public static void cocAccountSetBalance(String candy,String diamond)
    {
        // Parses both strings as ints. A non-numeric value such as "12a" throws, is logged and
        // asserted, and no message is sent.
        try{
            cocAccountSetBalance(Integer.valueOf(candy),Integer.valueOf(diamond));
        }catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }


    public static void cocAccountSetBalance(int mReq_candy,int mReq_diamond)
    {
        CocAccountProtocol.SetBalanceRequest request = new CocAccountProtocol.SetBalanceRequest();
        // Each request draws a new sequence id before the JSON is built.
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        request.mRequest_module= CommonProtocol.ModuleEnum.MODULE_account;
        request.mReq_candy = mReq_candy;
        request.mReq_diamond = mReq_diamond;
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
    }
}
