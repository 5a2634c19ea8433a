/*
 * Wire keys and field holders for the two sign-in server actions. SignInInfoProtocol carries the
 * request's table modify time and the parsed "own" and "match" sections. SignInResultProtocol
 * holds the sign-in outcome and the candy and diamond gains and totals. Fields prefixed mReq_ are
 * sent; SignInProtocolImpl fills those prefixed mRes_ from the reply.
 */
package com.obvilor.service.signin;

import org.json.JSONArray;

public class SignInProtocol {	
	static class SignInInfoProtocol{
		static final String ACTION_GET_SIGN_IN_INFO = "getSignInInfo";
		static final String KEY_TABLE_LAST_MODIFY_TIME = "tableLastModifyTime";
		
		static final String ACTION_RETURN_SIGN_IN_INFO = "returnSignInInfo";
		/**
		 * Same key string as the request key, read back from the reply to decide whether the local
		 * tables are stale.
		 */
		static final String KEY_RES_TABLE_LAST_MODIFY_TIME = "tableLastModifyTime";
		static final String KEY_OWN = "own";
		static final String KEY_MATCH = "match";
		static final String KEY_IS_SIGN_IN = "isSignIn";
		static final String KEY_TIMES = "times";
		static final String KEY_ALL_TIMES = "allTimes";
		static final String KEY_TABLE = "table";
		static final String KEY_ICON_URL = "iconUrl";
		static final String KEY_IMAGE_URL = "imageUrl";
		static final String KEY_CONTENT = "content";
		
		public int mReq_tableLastModifyTime;
		
		public int mRes_tableLastModifyTime;
		public boolean mRes_ownIsSign;
		public int mRes_ownTimes;
		public int mRes_ownAllTimes;
		public JSONArray mRes_ownArr;
		public boolean mRes_matchIsSign;
		public int mRes_matchTimes;
		public int mRes_matchAllTimes;
		public JSONArray mRes_matchArr;
	}
	
	static class SignInResultProtocol{
		static final String ACTION_SIGN_IN = "signIn";
		
		static final String RESULT_SIGN_IN_SUCC = "signInSucc";
		static final String RESULT_SIGN_IN_FAIL = "signInFail";
		static final String KEY_GAIN_CANDY = "gainCandy";
		static final String KEY_CANDY = "candy";
		static final String KEY_GAIN_DIAMOND = "gainDiamond";
		static final String KEY_DIAMOND = "diamond";
		static final String KEY_MONTH_VIP = "monthVip";
		
		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
		/**
		 * Filled from the nested "monthVip" object, which reuses the gainCandy and gainDiamond key
		 * names.
		 */
		public int mRes_vipGainCandy;
		public int mRes_vipGainDiamond;

	}
}
