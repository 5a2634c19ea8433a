/*
 * Pool task that, when run, looks up the service named in the pushed JSON and passes that same
 * JSON to it as a push event.
 */
package com.obvilor.dispatcher;

import org.json.JSONObject;

class ServerPushTask implements Runnable {
    final ServiceDispatcher dispatcher;
    final JSONObject object;

    ServerPushTask(ServiceDispatcher dispacher, JSONObject object) {
        this.dispatcher = dispacher;
        this.object = object;
    }
    
	@Override
	public void run() {
        dispatcher.getService(object).processServicePushEvent(object);
	}

}
