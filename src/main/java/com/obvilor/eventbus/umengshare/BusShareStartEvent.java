/*
 * Data-free event; subscribers act on its type, not on any contents.
 */
package com.obvilor.eventbus.umengshare;

public class BusShareStartEvent {
    /*开始执行分享功能*/
    public BusShareStartEvent () {

    }
}
