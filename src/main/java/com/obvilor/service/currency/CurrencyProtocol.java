/*
 * Holds the JSON field names and codes for the currency server's requests and replies, plus plain
 * holder classes that carry one exchange each. Names starting with C_ are written into the
 * outgoing JSON and names starting with S_ are read back from the reply. CurrencyProtocolImpl
 * fills a holder's request field before posting and its response fields afterwards.
 */
package com.obvilor.service.currency;

public class CurrencyProtocol {
	/**
	 * Asks whether the user has recharged and whether an activity is running; both answers are
	 * parsed from the same reply.
	 */
	static class HasChargeQuery {
		final public static String C_CODE                 = "code";
		final public static String C_REQUEST              = "getHasCharge";
		
		final public static String S_CODE                 = "code";
		final public static String S_RESPOND              = "returnHasCharge";
		final public static String S_RESPOND_hasCharge    = "hasCharge";
		final public static String S_RESPOND_hasActivity  = "hasActivity";
		/**
		 * Compared against both the hasCharge and the hasActivity fields; any other value,
		 * including "no", counts as false.
		 */
		final public static String S_RESPOND_hasCharge_yes = "yes";
		final public static String S_RESPOND_hasCharge_no  = "no";
		
		public boolean mHasRecharge;
		public boolean mHasActivity;
	}

	/**
	 * Creates an Alipay order for a price; the price travels as a string and is sent unchanged.
	 */
	static class AlipayOrderRequest {
		final public static String C_REQ_CODE         = "placeAlipayOrder";
		
		final public static String C_REQ_price        = "price";
		
		final public static String S_RES_CODE_succ    = "placeAlipayOrderSucc";
		final public static String S_RES_CODE_fail    = "placeAlipayOrderFail";
		final public static String S_RES_outTradeNo   = "outTradeNo";
		final public static String S_RES_orderInfo    = "orderInfo";
		final public static String S_RES_payInfo      = "payInfo";
		
		public String mReq_price;
		/**
		 * True only when the reply code equals S_RES_CODE_succ; the three response strings are
		 * filled only in that case.
		 */
		public boolean mResult;
		public String  mRes_outTradeNo;
		public String  mRes_orderInfo;
		public String  mRes_payInfo;
	}
	
	/**
	 * Asks whether a paid Alipay order has settled, identified by the outTradeNo from order
	 * placement.
	 */
	static class AlipayChargeQuery {
		final public static String C_CODE               = "code";
		final public static String C_REQUEST            = "checkAlipayCharge";
		final public static String C_outTradeNo         = "outTradeNo";

		public String mReq_orderId;
		
		final public static String S_CODE               = "code";
		final public static String S_RESPOND_succ       = "checkChargeSucc";
		final public static String S_RESPOND_fail       = "checkChargeFail";
		final public static String S_RESPOND_exception  = "checkChargeException";
		final public static String S_candy              = "candy";
		final public static String S_diamond            = "diamond";
		
		public int mRes_candy;
		public int mRes_diamond;
		/**
		 * Set to 0 on the success code, 1 on the fail code and 2 on any other code; candy and
		 * diamond are read only when it is 0.
		 */
		public int mRes_status;
	}
	
	/**
	 * Creates a Weixin payment order; the reply carries the values the client needs to start the
	 * payment.
	 */
	static class WeixinOrderRequest {
		final public static String C_COCE        = "code";
		final public static String C_REQUEST     = "placeWeixinOrder";
		final public static String C_REQUEST_rmb = "price";
		
		/**
		 * Sent under the "price" key, so it takes the same string form as the Alipay price.
		 */
		public String mRechargeRMB;
		
		final public static String S_CODE        = "code";
		final public static String S_RESPOND_succ   = "placeWeixinOrderSucc";
		final public static String S_RESPOND_fail   = "placeWeixinOrderFail";
		final public static String S_RESPOND_outTradeNo = "outTradeNo";
		final public static String S_RESPOND_prepayId   = "prepayid";
		final public static String S_RESPOND_nonceStr   = "noncestr";
		final public static String S_RESPOND_timeStamp  = "timestamp";
		final public static String S_RESPOND_sign       = "sign";
		
		public String mRes_prepayId;
		public String mRes_outTradeNo;
		public String mRes_nonceStr;
		public String mRes_timeStamp;
		public String mRes_sign;		
		public boolean mResult;
	}
	
	/**
	 * Weixin counterpart of AlipayChargeQuery, with the same codes and fields but a different
	 * request code.
	 */
	static class WeixinChargeQuery {
		final public static String C_CODE               = "code";
		final public static String C_REQUEST            = "checkWeixinCharge";		
		final public static String C_REQUEST_outTradeNo = "outTradeNo";

		public String mReq_orderId;
		
		final public static String S_CODE               = "code";
		final public static String S_RESPOND_succ       = "checkChargeSucc";
		final public static String S_RESPOND_fail       = "checkChargeFail";
		final public static String S_RESPOND_exception  = "checkChargeException";
		final public static String S_RESPOND_candy      = "candy";
		final public static String S_RESPOND_diamond    = "diamond";
		
		public int  mRes_candy;
		public int  mRes_diamond;
		/**
		 * 0 for success, 1 for fail, 2 for the exception code; an unrecognised code leaves it at
		 * its previous value.
		 */
		public int  mRes_status;
	}
}
