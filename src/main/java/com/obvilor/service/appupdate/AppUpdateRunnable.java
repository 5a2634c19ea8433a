/*
 * AppUpdateService queues this through HttpManager.putTransaction; running it passes the stored
 * transaction JSON to handleCheckUpdate.
 */
package com.obvilor.service.appupdate;

import org.json.JSONObject;

class AppUpdateRunnable implements Runnable{

	final AppUpdateService service;
	final JSONObject object;
	
	
    AppUpdateRunnable(AppUpdateService verService, JSONObject jsonObject){
    	service = verService;
    	object = jsonObject;
    }
    


    public void run() {  
    	service.handleCheckUpdate(object);    	
    }
    
  


}
