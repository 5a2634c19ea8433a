/*
 * A Runnable that binds a service to one JSON object; running it passes that object to the
 * service's network-new handler.
 */
package com.obvilor.service.album;

import org.json.JSONObject;

final class AlbumSyncRunnable implements Runnable {

	final AlbumService service;
	final JSONObject object;
	
    AlbumSyncRunnable(AlbumService verService,  JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }

    public void run() {
    	service.	handleNetworkHasNew(object);
    }
}
