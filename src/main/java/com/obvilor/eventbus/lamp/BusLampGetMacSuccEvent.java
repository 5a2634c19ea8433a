/*
 * Event carrying a MAC string, stored as given without validation.
 */
package com.obvilor.eventbus.lamp;

public class BusLampGetMacSuccEvent {
    private String mac;
    public BusLampGetMacSuccEvent (String _mac) {
        mac = _mac;
    }
    public String getMac() {
        return mac;
    }
}
