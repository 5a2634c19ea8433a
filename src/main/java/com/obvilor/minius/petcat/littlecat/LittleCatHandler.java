/*
 * Android Handler that takes a BaseEvent stored under the key "BaseEvent.OBJECT" in a message's
 * JSONObject and passes it to the RespondHandler set on it. Messages whose obj is not a JSONObject
 * are ignored.
 */
package com.obvilor.minius.petcat.littlecat;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONException;
import org.json.JSONObject;

public class LittleCatHandler extends Handler {
    private RespondHandler respondHandler;

    @Override
    public void handleMessage(Message msg){
        if(msg.obj instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) msg.obj;
            try{
                // setRespondHandler must be called before messages arrive; a null handler or a
                // wrong object type throws here, and the generic branch catches it and calls
                // LogConfig.Assert(false).
                BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
                respondHandler.handleRespond(event);
            }catch(JSONException e){
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    public void setRespondHandler(RespondHandler respondHandler) {
        this.respondHandler = respondHandler;
    }

    public interface RespondHandler {
        void handleRespond(BaseEvent event);
        void updateView(PetCatService.PetGetCatInfo info);
    }
}
