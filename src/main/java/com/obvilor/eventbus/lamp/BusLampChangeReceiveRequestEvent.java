/*
 * Event carrying a single receive flag, fixed at construction and read back through isReceive.
 */
package com.obvilor.eventbus.lamp;

public class BusLampChangeReceiveRequestEvent {
    private boolean receive;
    public BusLampChangeReceiveRequestEvent (boolean _receive) {
        receive = _receive;
    }
    public boolean isReceive() {
        return receive;
    }
}
