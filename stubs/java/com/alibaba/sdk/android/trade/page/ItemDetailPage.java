package com.alibaba.sdk.android.trade.page;

import java.util.Map;

/** Stand-in for the Alibaba trade SDK: the shop page of one item. */
public class ItemDetailPage {
	public final String itemId;

	public ItemDetailPage(String itemId, Map<String, String> extraParams) {
		this.itemId = itemId;
	}
}
