/*
 * Event carrying a single byte fragment flag, set by the constructor and read-only afterwards.
 */
package com.obvilor.eventbus.lamp;

public class BusLampSetTitleEvent {
    private byte fragmentFlag = 0;
    public BusLampSetTitleEvent (byte _flag) {
        fragmentFlag = _flag;
    }
    public byte getFragmentFlag() {
        return fragmentFlag;
    }
}
