/*
 * Event with no fields; its type alone carries the signal.
 */
package com.obvilor.eventbus;

/***
 * 开始下载头像
 *
 */
public class BusDownHeadPhotoEvent {
	
	public BusDownHeadPhotoEvent(){
	}
}
