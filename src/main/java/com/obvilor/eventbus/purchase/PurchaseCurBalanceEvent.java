/*
 * Snapshot of the current candy and diamond balances plus VIP status; balances are read-only via
 * getters while the VIP fields are public and mutable.
 */
package com.obvilor.eventbus.purchase;

public class PurchaseCurBalanceEvent {
    private int curCandy;
    private int curDiamond;
    public boolean mIsMonthVip;
    public int mRemainVipDays;
    public boolean mHasVipAward;

    /**
     * Argument order puts hasVipAward before remainDays, unlike the field order.
     */
    public PurchaseCurBalanceEvent(int _curCandyNum, int _curDiamondNum, boolean isMonthVip, boolean hasVipAward, int remainDays) {
        curCandy = _curCandyNum;
        curDiamond = _curDiamondNum;
        mIsMonthVip = isMonthVip;
        mHasVipAward = hasVipAward;
        mRemainVipDays = remainDays;
    }

    public int getCurCandy() {
        return curCandy;
    }
    public int getCurDiamond() {
        return curDiamond;
    }
}
