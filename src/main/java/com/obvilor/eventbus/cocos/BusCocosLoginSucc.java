/*
 * Event with no fields; its class alone marks the login it reports.
 */
package com.obvilor.eventbus.cocos;

public class BusCocosLoginSucc {

	public BusCocosLoginSucc(){
	}
}
