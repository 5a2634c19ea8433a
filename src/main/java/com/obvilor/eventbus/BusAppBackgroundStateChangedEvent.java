/*
 * Event holding one boolean, mIsToBackground, set only by its constructor.
 */
package com.obvilor.eventbus;

public class BusAppBackgroundStateChangedEvent {
	
	public boolean mIsToBackground;

	public BusAppBackgroundStateChangedEvent(boolean isToBackground){
		mIsToBackground = isToBackground;
	}
}
