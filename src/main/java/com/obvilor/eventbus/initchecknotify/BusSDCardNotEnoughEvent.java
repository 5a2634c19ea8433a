/*
 * Marker event with no fields; it carries no required or free space figures.
 */
package com.obvilor.eventbus.initchecknotify;

public class BusSDCardNotEnoughEvent {

	public BusSDCardNotEnoughEvent(){
	}
}
