/*
 * Event carrying a purchase amount as an int, read back through getPurchaseRmb.
 */
package com.obvilor.eventbus.purchase;

public class PurchaseRequestEvent {
    private int purchaseRmb;
    public PurchaseRequestEvent (int _purchaseRmb) {
        purchaseRmb = _purchaseRmb;
    }
    public int getPurchaseRmb() {
        return purchaseRmb;
    }
}
