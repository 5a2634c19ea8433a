/*
 * Marker event with no fields; no version number travels with it.
 */
package com.obvilor.eventbus.initchecknotify;

/**
 * init检查的时候，需要更新家具数据库
 *
 */
public class BusUpdateFurnitureVersionEvent {
	
	public BusUpdateFurnitureVersionEvent(){
	}
}
