/*
 * Event carrying one receive flag, set at construction and read through isReceive.
 */
package com.obvilor.eventbus.lamp;

public class BusLampSetReceiveEvent {
    private boolean receive;
    public BusLampSetReceiveEvent(boolean _receive) {
        receive = _receive;
    }
    public boolean isReceive() {
        return receive;
    }
}
