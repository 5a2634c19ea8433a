/*
 * Runs service work off the caller's thread: each request or pushed event is wrapped in a task and
 * posted to the shared RunnableExecutor pool. When the task runs it calls getService, which reads
 * a class name from key BaseEvent.SERVICE_CLASS, creates that PiggyService once by reflection,
 * caches it, and then receives the JSON. In guest mode both entry points drop the work unless
 * forceSend is true.
 */
package com.obvilor.dispatcher;

import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestServiceManager;
import com.obvilor.service.PiggyService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServiceDispatcher {
    public static ServiceDispatcher gServiceDispatcher = null;
    /**
     * Maps class name to PiggyService; only getService fills it, and getService is synchronized,
     * so each name gets one instance.
     */
    private Map serviceCache;
 
    private ServiceDispatcher(){
    	serviceCache = new HashMap();
    }
 
    public synchronized static ServiceDispatcher getInstance(){
 
        if(gServiceDispatcher == null){
        	gServiceDispatcher = new ServiceDispatcher();
        }
        return gServiceDispatcher;
    }
 
    /**
     * The named class needs a no-argument constructor; a missing key, unknown class or failed cast
     * all reach the catch blocks, which assert false and return null.
     */
    final synchronized PiggyService getService(JSONObject transaction) {
    	PiggyService service = null;
        try {
            String clzName = transaction.getString("BaseEvent.SERVICE_CLASS");
            service = (PiggyService) serviceCache.get(clzName);
            if(service == null){
                Class clz = Class.forName(clzName);
                service = (PiggyService) clz.newInstance();
                serviceCache.put(clzName, service);
            }
            return service;
        } catch (InstantiationException e) {
        	LogConfig.Assert(false);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        	LogConfig.Assert(false);
            e.printStackTrace();
        } catch (Exception e) {
        	LogConfig.Assert(false);
            e.printStackTrace();
        }
        LogConfig.Assert(false);
        return null;
    }
    
    public void userRequestTransaction(JSONObject transaction) {
    	this.userRequestTransaction(transaction, false);
    }
    
    /**
     * Work refused in guest mode is dropped with no log and no callback.
     */
    public void userRequestTransaction(JSONObject transaction, boolean forceSend) {
		if(!GuestServiceManager.isGuestMode() || forceSend)
			RunnableExecutor.postRunnable(new UserRequestTask(this, transaction));
    }

	public void serverPushEvent(JSONObject serverPushEvent){
		serverPushEvent(serverPushEvent, false);
	}
	
	public void serverPushEvent(JSONObject serverPushEvent, boolean forceSend) {
		if(!GuestServiceManager.isGuestMode() || forceSend)
			RunnableExecutor.postRunnable(new ServerPushTask(this, serverPushEvent));
	}

}
