/*
 * Event carrying the fetched forum name as a string in a public field.
 */
package com.obvilor.eventbus.bbs;

public class GetBBSNameSuccEvent {
	public String mBBSName;
	
	public GetBBSNameSuccEvent(String bbsName){
		this.mBBSName = bbsName;
	}
}
