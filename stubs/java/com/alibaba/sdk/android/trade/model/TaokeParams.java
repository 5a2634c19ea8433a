package com.alibaba.sdk.android.trade.model;

/** Stand-in for the Alibaba trade SDK: the affiliate id an item page is opened with. */
public class TaokeParams {
	public String pid;
}
