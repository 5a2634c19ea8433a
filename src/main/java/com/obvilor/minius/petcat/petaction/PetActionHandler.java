/*
 * Routes service replies and pushed pet events to the manager, on the thread whose looper the
 * handler was created on. Each message carries a JSONObject that holds the event under the key
 * BaseEvent.OBJECT. The event's concrete class picks which manager method runs, and classes not
 * listed are dropped.
 */
package com.obvilor.minius.petcat.petaction;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONException;
import org.json.JSONObject;

class PetActionHandler extends Handler{
    final PetActionManager manager;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the manager
     * creates this handler on the UI thread.
     */
    PetActionHandler(final PetActionManager _manager){
        super();
        manager = _manager;
    }

    @Override
    public void handleMessage (Message msg){
        try{
            // Messages whose payload is not a JSONObject are ignored without any log.
            if(msg.obj instanceof JSONObject){
                JSONObject jObject = (JSONObject)msg.obj;

                try{
                    // JSONObject.get throws JSONException when the key is absent, and that case is
                    // only logged. A value that is not a BaseEvent throws ClassCastException,
                    // which falls to the outer catch.
                    BaseEvent tmpEvent = (BaseEvent)jObject.get("BaseEvent.OBJECT");
                    if(tmpEvent instanceof PetCatService.PetGetAllAction){
                        manager.handleGetAllActionResponse((PetCatService.PetGetAllAction)tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetSendAction){
                        manager.handleSendActionResponse((PetCatService.PetSendAction)tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetChangeState){
                        manager.handleChangeStateResponse((PetCatService.PetChangeState)tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetModifyLocation){
                        manager.handleModifyLocationResponse((PetCatService.PetModifyLocation)tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetReceivedMatchSendAction){
                        manager.handleReceivedSendAction((PetCatService.PetReceivedMatchSendAction) tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetReceivedMatchChangeState){
                        manager.handleReceivedChangeState((PetCatService.PetReceivedMatchChangeState) tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetReceivedMatchModifyLocation){
                        manager.handleReceivedModifyLocation((PetCatService.PetReceivedMatchModifyLocation) tmpEvent);
                    }else if(tmpEvent instanceof PetCatService.PetGetGeocacheTreasure){
                        manager.handleGeocacheTreasureResponse((PetCatService.PetGetGeocacheTreasure)tmpEvent);
                    }

                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            // Any other failure, such as a bad cast or an exception thrown inside a manager
            // handler, is logged and reported through the debug assertion.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
