/*
 * Handler that takes dispatcher messages for PetAdoptActivity, pulls the BaseEvent stored under
 * the "BaseEvent.OBJECT" key of a JSONObject payload, and routes adoption replies and match events
 * to the activity.
 */
package com.obvilor.minius.petadopt;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONObject;

class PetAdoptHandler extends Handler{
	final PetAdoptActivity activity;
	
	PetAdoptHandler(PetAdoptActivity adoptActivity) {
		activity = adoptActivity;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	// Non-JSONObject payloads and other event types are ignored; any exception, such as a
    	// missing key or failed cast, is printed and then reported with LogConfig.Assert(false).
    	try {
    		if(msg.obj instanceof JSONObject) {
    			JSONObject message = (JSONObject)msg.obj;
    			BaseEvent event = (BaseEvent)message.get("BaseEvent.OBJECT");
    			if(event instanceof PetCatService.PetModifySpecies) {
    				activity.onAdoptResult((PetCatService.PetModifySpecies)event);
    			}
    			else if(event instanceof PetCatService.PetReceivedMatchModifySpecies) {
    				activity.onMatchAdoptResult((PetCatService.PetReceivedMatchModifySpecies)event);
    			}
    		}
    	}
    	catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
    }
}
