/*
 * Field-free event whose arrival alone answers an exchange request.
 */
package com.obvilor.eventbus.purchase;

/**
 * 兑换请求的响应
 */
public class CurrencyExchangeRespondEvent {
    public CurrencyExchangeRespondEvent() {

    }
}
