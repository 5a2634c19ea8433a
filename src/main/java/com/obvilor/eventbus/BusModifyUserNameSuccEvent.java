/*
 * Event carrying one string, the new user name, in a public field.
 */
package com.obvilor.eventbus;

public class BusModifyUserNameSuccEvent {
	public String mNewUserName;
	
	public BusModifyUserNameSuccEvent(String newUserName){
		this.mNewUserName = newUserName;
	}
}
