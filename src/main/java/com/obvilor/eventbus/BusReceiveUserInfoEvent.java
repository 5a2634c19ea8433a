/*
 * Marker event with no fields; no user data travels with it.
 */
package com.obvilor.eventbus;

/***
 * 收到用户信息事件
 *
 */
public class BusReceiveUserInfoEvent {
	
	public BusReceiveUserInfoEvent(){
	}
}
