/*
 * A Runnable that keeps a service and a JSON object and, when run, passes the object to the
 * service's home-image handler.
 */
package com.obvilor.service.album;

import org.json.JSONObject;

final class AlbumNotifyRunnable implements Runnable {

	final AlbumService service;
	final JSONObject object;
	
    AlbumNotifyRunnable(AlbumService verService,  JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }

    public void run() {
    	service.	handleSetHomeImage(object);
    }
}
