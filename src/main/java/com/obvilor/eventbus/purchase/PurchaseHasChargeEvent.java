/*
 * Carries two flags, recharge and activity; their false defaults are always replaced by the
 * constructor.
 */
package com.obvilor.eventbus.purchase;

/**
 * 是否已充值，以及是否有活动。
 */
public class PurchaseHasChargeEvent {
    public boolean mHasRecharge = false;
    public boolean mHasActivity = false;
    public PurchaseHasChargeEvent(boolean bRecharge, boolean hasActivity) {
        mHasRecharge = bRecharge;
        mHasActivity = hasActivity;
    }
}
