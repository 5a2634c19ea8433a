/*
 * Marker event with no fields; it carries no detail on why storage is unusable.
 */
package com.obvilor.eventbus.initchecknotify;

public class BusSDCardCannotUseEvent {
	
	public BusSDCardCannotUseEvent(){
	}
}
