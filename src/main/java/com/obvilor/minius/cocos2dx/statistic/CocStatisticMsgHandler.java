/*
 * Dispatches statistic-module messages coming from the Cocos2d-x side. A message with an ack value
 * is a reply to an earlier Android-sent message and is passed to Android2CocosMsgManager.handleAck
 * by seqId, with success only when the value is SUCC. Otherwise a statisticEvent request has its
 * EVENT string uploaded through UmengStatistics, and other operations are ignored.
 */
package com.obvilor.minius.cocos2dx.statistic;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONObject;

public class CocStatisticMsgHandler {
    public static void handleCocosMsg(int seqId,  CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module,
                                      String operation, CommonProtocol.CommonVal ackVal, JSONObject content) {
        // The ack is checked first, so a message carrying both an ack and an operation is handled
        // only as an ack.
        if (null != ackVal) {
            // 确认消息
            Android2CocosMsgManager.getInstance().handleAck(seqId, (CommonProtocol.CommonVal.SUCC == ackVal));
        } else if (null != operation) {
            // 请求消息
            switch (operation) {
                case CocStatisticProtocol.STATISTIC_EVENT_TYPE: {
                    uploadEvent(content);
                    break;
                }

                default:
                    break;
            }
        }
    }

    // 客户端上传友盟事件
    private static void uploadEvent(JSONObject content) {
        // A null content or a missing EVENT key throws inside the try, so nothing is uploaded and
        // the error is printed and asserted.
        try {
            String event = content.getString(CocStatisticProtocol.EVENT_KEY);
            UmengStatistics.getInstance().uploadCocos_3_7_0_event(GlobalApp.gGlobalApp, event);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }
}
