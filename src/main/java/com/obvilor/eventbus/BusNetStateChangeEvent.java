/*
 * Marker event with no fields; it carries no details of the new state.
 */
package com.obvilor.eventbus;

/***
 * 网络状态变化事件
 *
 */
public class BusNetStateChangeEvent {
	public BusNetStateChangeEvent(){
	}
}
