/*
 * Receives reply messages for the sign dialog and routes each one by the type of the event stored
 * under "BaseEvent.OBJECT" in the message's JSON payload: sign info, sign result or remind result.
 * An event of any other type is ignored.
 */
package com.obvilor.minius.festivalactivity;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.service.specialevent.SpecialEventService;

import org.json.JSONObject;

// dialog中的handler
class SignHandler extends Handler {

    final FestivalSignDialog dialog;

    SignHandler(FestivalSignDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // A payload that is not a JSONObject, a missing key, or an exception thrown inside a
        // dialog handler all end here: the stack trace is printed and LogConfig.Assert(false) is
        // called.
        try {
            JSONObject res = (JSONObject) msg.obj;
            BaseEvent respObject = (BaseEvent) res.get("BaseEvent.OBJECT");
            if (respObject instanceof SpecialEventService.GetSignInfo){
                // 请求签到信息的响应
                dialog.handleSignInfo((SpecialEventService.GetSignInfo) respObject);

            } else if (respObject instanceof SpecialEventService.SignIn){
                // 签到的响应结果
                dialog.handleSignResult((SpecialEventService.SignIn) respObject);

            } else if (respObject instanceof NotifyService.NotifyServicePush){
                // 提醒配偶签到的响应
                dialog.handleRemindResult((NotifyService.NotifyServicePush) respObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);

        }

    }
}
