/*
 * Data-free event; posting an instance is itself the whole signal.
 */
package com.obvilor.eventbus.lamp;

public class BusLampTransToNetSetEvent {
    /*需要跳转到设置网络页面*/
    public BusLampTransToNetSetEvent () {

    }
}
