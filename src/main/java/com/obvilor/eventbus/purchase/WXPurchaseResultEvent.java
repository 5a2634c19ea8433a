/*
 * Event carrying a raw byte result code, stored without interpretation.
 */
package com.obvilor.eventbus.purchase;

public class WXPurchaseResultEvent {
    private byte result;
    public WXPurchaseResultEvent (byte _result) {
        result = _result;
    }
    public byte getResult() {
        return result;
    }
}
