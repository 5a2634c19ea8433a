/*
 * Event reporting two lamp states, online and disturb, set once in the constructor and exposed
 * only through getters.
 */
package com.obvilor.eventbus.lamp;

public class BusLampGetInfoSuccEvent {
    private boolean online;
    private boolean disturb;
    public BusLampGetInfoSuccEvent (boolean _online, boolean _disturb) {
        online = _online;
        disturb = _disturb;
    }
    public boolean getIsOnline() {
        return online;
    }
    public boolean getIsDisturb() {
        return disturb;
    }
}
