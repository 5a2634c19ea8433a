/*
 * Data-free event; subscribers act on its type, not on any contents.
 */
package com.obvilor.eventbus.lamp;

public class BusLampTransToHelpEvent {
    /*需要跳转到Help页面*/
    public BusLampTransToHelpEvent () {

    }
}
