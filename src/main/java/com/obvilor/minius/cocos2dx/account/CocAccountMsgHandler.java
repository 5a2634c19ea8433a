/*
 * Dispatches account-module messages that come from Cocos. A message with a RESULT is an ack and
 * goes to Android2CocosMsgManager with a success flag. Otherwise its operation picks a handler for
 * a recharge click or a not-enough-money notice. Both handlers read the CURRENCY field, open the
 * matching flow on the topmost activity and log a Umeng event for candy or diamond.
 */
package com.obvilor.minius.cocos2dx.account;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class CocAccountMsgHandler
{
    public static void handleCocosMsg(int seqId,CommonProtocol.CommonVal level,CommonProtocol.ModuleEnum moduleEnum,
                                      String operation,CommonProtocol.CommonVal result,JSONObject contentJSONObj)
    {
        // Result takes precedence over operation. A message with neither, or with an unknown
        // operation, is ignored.
        if(result!=null)
            handleAckMsg(seqId,result);
        else if(operation!=null)
        {
            switch (operation)
            {
                case  CocAccountProtocol.OPERATION_RECHARGE:  handleReCharge(contentJSONObj);   break;
                // moneyNotEnough arrives in the operation field, although its constant is named as
                // a reason.
                case  CocAccountProtocol.REASON_MONEY_NOT_ENOUGH:handleMoneyNotEnough(contentJSONObj); break;
            }
        }
    }

    /*!
    @brief 处理Ack消息。*/
    private static void handleAckMsg(int seqId,CommonProtocol.CommonVal result) {
        // Only SUCC counts as success; FAIL, the LEVEL values or any other CommonVal give false.
        boolean success = (result == CommonProtocol.CommonVal.SUCC);
        Android2CocosMsgManager.getInstance().handleAck(seqId, success);
    }

    private static void handleReCharge(JSONObject contentJSONObj)
    {
        try
         {
            String CURRENCY = contentJSONObj.getString(CocAccountProtocol.CURRENCY_KEY);
            // Any value other than "candy", including "diamond" or an unexpected string, is
            // treated as diamond. For example, CURRENCY "diamond" gives isCandy false and logs the
            // diamond recharge event.
            boolean isCandy = TextUtils.equals(CURRENCY,CocAccountProtocol.CANDY_CURRENCY_ALT);
            CurrencyAccountManager.handleRechargeMoney(MyActivityManager.getInstance().getTop(),isCandy);
              //友盟统计，从商城点击充值
             if(isCandy)//点击元宝充值
                 UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.Recharge_clickCandyFromShop);
             else//点击钻石充值
                 UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.Recharge_clickDiamondFromShop);

         } catch (JSONException e)
         {
             // A missing CURRENCY key only prints the stack trace; other exceptions also trip the
             // debug assert.
             e.printStackTrace();
         }catch(Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void handleMoneyNotEnough(JSONObject contentJSONObj)
    {
        try
         {
            String CURRENCY = contentJSONObj.getString(CocAccountProtocol.CURRENCY_KEY);
            boolean isCandy = TextUtils.equals(CURRENCY,CocAccountProtocol.CANDY_CURRENCY_ALT);

             // Uses the same currency rule as recharge: only "candy" selects the candy path.
             CurrencyAccountManager.handleMoneyNotEnough(MyActivityManager.getInstance().getTop(),isCandy);

            //友盟统计，元宝或者钻石不足
            if(isCandy)//元宝不足
                UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.Recharge_candyNotEnough);
             else//钻石不足
                 UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp,UmengStatistics.Event_3_8_0.Recharge_diamondNotEnough);

         } catch (JSONException e)
         {
             e.printStackTrace();
         }catch(Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }


}
