/*
 * Routes JSON transactions and pushed events to Android Handlers, which receive them as Message
 * objects on each handler's own thread. One lazily built shared instance keeps two maps: one reply
 * Handler per presenter name, and a set of follower Handlers per event name. A reply Handler must
 * be registered under the name a transaction carries before respondTransaction runs, or the
 * transaction is only logged. Each follower of a matching event name gets its own Message.
 */
package com.obvilor.dispatcher;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterDispatcher {
	public static PresenterDispatcher gPresenterDispatcher = null;
	/**
	 * One Handler per presenter name; registering the same name again replaces the old one.
	 */
	private Map <String, Handler>responseHandlerArray = new HashMap<String, Handler>();  
	private Map <String, Set<Handler>>followEventHandlerArray = new HashMap <String, Set<Handler>>(); 
	
	private PresenterDispatcher() {
	}
	
	public static synchronized PresenterDispatcher getInstance() {
		if (gPresenterDispatcher == null)
			gPresenterDispatcher = new PresenterDispatcher();
		return gPresenterDispatcher;
	}

	/**
	 * Returns the Handler previously stored under this name, or null if there was none.
	 */
	public Handler registerRespondHandler(String destPresenterName, Handler handler) {
		return responseHandlerArray.put(destPresenterName, handler);
	}
	
	public void unRegisterRespondHandler(String destPresenterName) {
        responseHandlerArray.remove(destPresenterName);
	}

	/**
	 * If reading the name throws, it stays null and the lookup below uses the null key, which
	 * HashMap accepts.
	 */
	public void respondTransaction(JSONObject transaction) {
		String destPresenterName = null;
		try {
			destPresenterName = transaction.getString("Transaction.RESPOND_HANDLER");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    Handler respHandler = responseHandlerArray.get(destPresenterName);
	    if (respHandler == null){
	    	// This only removes something when a name was stored with a null Handler; otherwise it
	    	// removes nothing.
	    	responseHandlerArray.remove(destPresenterName);
	    	LogConfig.i("Transaction can't find handler. Transaction=" + transaction.toString());
	    }
	    else {
	    	// obtainMessage takes a pooled Message whose target is already respHandler.
	    	Message msg = respHandler.obtainMessage();
	    	msg.obj = transaction;
	    	respHandler.sendMessage(msg);
	    }
	}
	
	public void followEvent(String eventName, Handler handler){
		Set<Handler>followerSet = followEventHandlerArray.get(eventName);
		if (followerSet == null){
			followerSet = new HashSet<Handler>();
			followEventHandlerArray.put(eventName, followerSet);
		}
		
		// HashSet ignores a repeated add, so one handler gets each event once.
		followerSet.add(handler);
	}
	
	public void unFollowEvent(String eventName, Handler handler){
		Set<Handler>followerSet = followEventHandlerArray.get(eventName);
		if (followerSet != null && followerSet.contains(handler)){
			// An emptied set stays in the map, so that event then reaches no one.
			followerSet.remove(handler);
		}
	}

	public void serverPushEvent(JSONObject serviceEvent) {
		String eventName = null;
		try {
			// The event name comes from the same key ServiceDispatcher uses to pick a service
			// class.
			eventName = serviceEvent.getString("BaseEvent.SERVICE_CLASS");
			if(eventName == null){
				LogConfig.i("no follow event:" + eventName);
				return;
			}
			
			Set<Handler>followerSet = followEventHandlerArray.get(eventName);
			if (followerSet != null) {
				for(Handler eventHandler: followerSet){
					Message msg = eventHandler.obtainMessage();
					msg.obj = serviceEvent;
					eventHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
