/*
 * Pool task that, when run, looks up the service named in the request JSON and passes that same
 * JSON to it as a user transaction.
 */
package com.obvilor.dispatcher;

import org.json.JSONObject;

class UserRequestTask implements Runnable {
    final ServiceDispatcher dispatcher;
    final JSONObject object;

    UserRequestTask(ServiceDispatcher dispacher, JSONObject object) {
        this.dispatcher = dispacher;
        this.object = object;
    }
    
	@Override
	public void run() {
        dispatcher.getService(object).processUsrTransaction(object);
	}

}
