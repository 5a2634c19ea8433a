/*
 * Groups the wire constants and result holders for three TV requests. Each nested class pairs its
 * request and response action names and JSON keys with public fields. TvProtocolImpl fills those
 * fields from the server reply, and TvService then copies them into a transaction.
 */
package com.obvilor.service.tv;

public class TvProtocol
{
	static class TvConfigMessages
	{
		static final String requestAction = "getTvConfig";
		static final String responseAction = "returnTvConfig";

		static final String hasAwardKey = "hasAward";
		static final String timesLimitedKey = "timesLimited";

		/* res */
		public boolean mRes_hasAward;
		public boolean mRes_timesLimit;
	}

	/**
	 * gainCandy, gainDiamond, candy and diamond are read only when the reply's "code" equals
	 * successAction; otherwise only reasonKey is read.
	 */
	static class AwardMessages
	{
		static final String requestAction = "getAward";
		static final String successAction = "returnAwardSucc";
		static final String failAction = "returnAwardFail";

		static final String reasonKey = "reason";
		static final String gainCandyKey = "gainCandy", gainDiamondKey = "gainDiamond";
		static final String candyKey = "candy", diamondKey = "diamond";

		/* res */
		public boolean mResult;
		public String mRes_reason;
		public int mRes_gainCandy, mRes_candy;
		public int mRes_gainDiamond, mRes_diamond;
	}

	static class SourceConfigMessages
	{
		static final String requestAction = "getTvSourceConfig";
		static final String responseAction = "returnTvSourceConfig";

		static final String sourceKey = "source";
		static final String dianViewValue = "dianView";
		static final String lastModifyTimeKey = "lastModifyTime";

		/* res */
		public boolean mRes_isVungle;
		public int mRes_lastModifyTime;
	}
}
