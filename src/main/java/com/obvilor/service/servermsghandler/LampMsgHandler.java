/*
 * Handles lamp-type server pushes. Only "equipmentBindSucc" is acted on, by passing the packet to
 * LampService; every other operation code is ignored without logging.
 */
package com.obvilor.service.servermsghandler;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.service.lamp.LampService;

import org.json.JSONObject;

public class LampMsgHandler implements MsgHandler{
    private static final String EQUIPMENT_BIND_SUCC = "equipmentBindSucc";
    private static LampMsgHandler instance = null;

    private LampMsgHandler(){

    }

    public static LampMsgHandler getInstance(){
        if (instance == null){
            instance = new LampMsgHandler();
        }

        return instance;
    }

    @Override
    public void handleMsg(final JSONObject jObject){
        try {
            // The catch covers both a missing "operCode" and any exception thrown by LampService,
            // and either one trips the assertion.
            String operCode = jObject.getString(MsgHandler.OPERATION_CODE);
            if( TextUtils.equals(operCode, EQUIPMENT_BIND_SUCC) ){ //收到从服务器的“广播”：灯绑定成功
                LampService.receivedLampBindSuccEvent(jObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
