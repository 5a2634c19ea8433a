/*
 * Event carrying whether an update exists; the constructor always overwrites the false default.
 */
package com.obvilor.eventbus.appupdate;

public class BusAppUpdateCheckSuccEvent {
	public boolean mHasUpdate = false;
	
	public BusAppUpdateCheckSuccEvent(boolean hasUpdate){
		this.mHasUpdate = hasUpdate;
	}
}
