/*
 * A Runnable that binds a service to one JSON object; running it passes that object to the
 * service's network-to-local sync handler.
 */
package com.obvilor.service.album;

import org.json.JSONObject;

final class AlbumResponseRunnable implements Runnable {

	final AlbumService service;
	final JSONObject object;
	
    AlbumResponseRunnable(AlbumService verService,  JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }

    public void run() {
    	service.	handleSyncNetworkToLocal(object);
    }
}
