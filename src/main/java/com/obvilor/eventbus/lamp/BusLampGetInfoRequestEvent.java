/*
 * Event with no data; subscribers react to its type alone.
 */
package com.obvilor.eventbus.lamp;

public class BusLampGetInfoRequestEvent {
    /*需要发起GetInfo请求*/
    public BusLampGetInfoRequestEvent () {

    }
}
