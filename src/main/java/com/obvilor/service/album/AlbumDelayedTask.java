/*
 * A timer task that, when its Timer fires, hands the stored JSON object to the service's local
 * image list fill.
 */
package com.obvilor.service.album;

import java.util.TimerTask;

import org.json.JSONObject;

final class AlbumDelayedTask extends TimerTask {
	
	final AlbumService service;
	final JSONObject object;
	
    AlbumDelayedTask(AlbumService verService,  JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }

    public void run() {
    	service.	fillLocalImageList(object);
    }
}
