/*
 * Defines the recycle request and response message: the action and key names used to build the
 * request and read the reply, and mutable fields that RecycleProtocolImpl fills in.
 */
package com.obvilor.service.recycle;

import org.json.JSONArray;

public class RecycleProtocol {
	static class RecycleItemMessage {
		static final String action = "recycleItem";
		static final String keyType = "type";
		static final String keyItemList = "itemList";

		static final String actionSucc = "recycleItemSucc";
		static final String actionFail = "recycleItemFail";

		/**
		 * Gain amounts are read under these action-named keys, while the totals use keyCandy and
		 * keyDiamond.
		 */
		static final String actionGainCandy = "gainCandy";
		static final String keyCandy = "candy";
		static final String actionGainDiamond = "gainDiamond";
		static final String keyDiamond = "diamond";

		static final String keyReason = "reason";

		// 请求
		public String mReq_type;
		public JSONArray mReq_list;

		// 响应
		public boolean mResult;

		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;

		public String mRes_reason;
	}
}
