/*
 * Event holding the requested diamond count; the constructor does not validate it.
 */
package com.obvilor.eventbus.purchase;

/**
 * 用钻石兑换的请求
 */
public class CurrencyExchangeRequestEvent {
    public int mReq_diamondNum;
    public CurrencyExchangeRequestEvent(int num) {
        mReq_diamondNum = num;
    }
}
