/*
 * A Runnable that binds a service to one JSON object; running it passes that object to the
 * service's new-image network handler.
 */
package com.obvilor.service.album;

import org.json.JSONObject;

final class AlbumRequestRunnable implements Runnable {

	final AlbumService service;
	final JSONObject object;
	
    AlbumRequestRunnable(AlbumService verService,  JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }

    public void run() {
    	service.	handleNetworkHasNewImage(object);
    }

}
