/*
 * Event carrying the forum name string after a successful change.
 */
package com.obvilor.eventbus.bbs;

public class ModifyBBSNameSuccEvent {
	public String mBBSName;
	
	public ModifyBBSNameSuccEvent(String bbsName){
		this.mBBSName = bbsName;
	}
}
