package com.obvilor.eventbus;

/***
 * 资源检查成功事件
 *
 */
public class BusResourceCheckSuccEvent {
}
