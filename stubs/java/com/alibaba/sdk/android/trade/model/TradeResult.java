package com.alibaba.sdk.android.trade.model;

/** Stand-in for the Alibaba trade SDK: a paid trade (the stand-in never makes one). */
public class TradeResult {
}
