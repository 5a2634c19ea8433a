package com.obvilor.minius.cocos2dx.cocosmanager;

/**
 * Callback for one message sent to Cocos, run when its ack arrives.
 */
public interface A2CMsgCallback {   
    /**
     * Called when Cocos acknowledges the message as successful.
     */
    public void succ(); 
    /**
     * Called when Cocos acknowledges the message as failed.
     */
    public void fail();    	
}
