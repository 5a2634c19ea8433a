/*
 * Event with no fields; only its type tells receivers what is being asked.
 */
package com.obvilor.eventbus.bbs;

public class RequestModifyDefaultNameEvent {
	// 请求修改论坛名字的默认名
	public RequestModifyDefaultNameEvent(){
	}
}
