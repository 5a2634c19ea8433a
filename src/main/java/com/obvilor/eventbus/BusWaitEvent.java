/*
 * Event carrying a wait length as a whole number of seconds in a public int.
 */
package com.obvilor.eventbus;

public class BusWaitEvent {

	public int mWaitSeconds;
	
	public BusWaitEvent(int waitSeconds){
		mWaitSeconds = waitSeconds;
	}
}
