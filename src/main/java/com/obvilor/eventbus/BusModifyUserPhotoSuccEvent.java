/*
 * Event with no fields; its type alone carries the signal.
 */
package com.obvilor.eventbus;

/**
 * 修改头像成功事件
 *
 */
public class BusModifyUserPhotoSuccEvent {
	
	public BusModifyUserPhotoSuccEvent(){
	}
}
