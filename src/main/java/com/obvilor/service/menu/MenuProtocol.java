/*
 * Plain holders for the menu's user requests: each nested class pairs fields filled by callers or
 * by reply handling with the string constants used as operation code, JSON keys and reply codes on
 * the wire. MenuProtocolImpl reads these constants to build outgoing messages and to decode
 * replies; the holders themselves contain no logic.
 */
package com.obvilor.service.menu;

import org.json.JSONArray;

public class MenuProtocol {
	
	/**
	 * Name change request; mName is sent under NAME_KEY and mResult holds the outcome matched
	 * against the SUCC and FAIL codes below.
	 */
	static class ModifyNameRequest{
		public String mName;
		public boolean mResult;
		
		static final String OPER_CODE_MODIFY_NAME = "modifyName";
		static final String NAME_KEY = "name";
		
		static final String MODIFY_NAME_SUCC = "modifyNameSucc";
		static final String MODIFY_NAME_FAIL = "modifyNameFail";
	}
	
	/**
	 * Password change request; only the new password is sent, under PASSWORD_KEY.
	 */
	static class ModifyPassRequest{
		public String mModifyPassword;
		public boolean mResult;
		
		static final String OPER_CODE_MODIFY_PASS = "modifyPass";
		static final String PASSWORD_KEY = "password";
		
		static final String MODIFY_PASS_SUCC = "modifyPassSucc";
		static final String MODIFY_PASS_FAIL = "modifyPassFail";
	}
	
	static class ModifyFigureRequest{
		public JSONArray mFigure;
		public boolean mResult;
		
		static final String OPER_CODE_MODIFY_FIGURE = "modifyFigure";
		static final String FIGURE_KEY = "figure";
		
		static final String MODIFY_FIGURE_SUCC = "modifyFigureSucc";
		static final String MODIFY_FIGURE_FAIL = "modifyFigureFail";
	}
	
	/**
	 * House and roof items travel as two JSON arrays under the "house" and "roof" keys; this type
	 * defines a success code only.
	 */
	static class ModifyDecorationRequest{
		public JSONArray mReq_houseArr;
		public JSONArray mReq_roofArr;
		public boolean mResult;
		
		static final String OPER_CODE_MODIFY_DECORATION = "modifyDecoration";
		static final String HOUSE_KEY = "house";
		static final String ROOF_KEY = "roof";
		
		static final String MODIFY_DECORATION_SUCC = "modifyDecorationSucc";
	}
	
	/**
	 * Location change request; the message built for it carries only mLocation under LOCATION_KEY.
	 */
	static class ModifyLocationRequest{
		public String mLocation;
		
		static final String OPER_CODE_MODIFY_LOCATION = "modifyLocation";
		static final String LOCATION_KEY = "location";
		static final String HOUSE_KEY = "house";
		static final String ROOF_KEY = "roof";
		static final String SEASIDE_TOWN_KEY = "seasideTown";
		
		static final String MODIFY_LOCATION_SUCC = "modifyLocationSucc";
		static final String MODIFY_LOCATION_FAIL = "modifyLocationFail";
	}
	
	/**
	 * Verification-code request for a new account, sent over HTTP rather than as a TCP message.
	 * mResult becomes true when the reply code equals RETURN_CHECK_CODE_SUCC; otherwise the value
	 * under REASON_KEY, one of the three reason codes below, is mapped to display text stored in
	 * mResult_reason.
	 */
	static class CheckCodeRequest{
		public String mRequest_account;
		public String mRequest_token;
		
		public boolean mResult;
		public String  mResult_reason;//失败原因
		
		static final String OPER_CODE_CHECK_CODE = "getCheckCodeByNewAccount";
		static final String ACCOUNT_KEY = "account";
		static final String TOKEN_KEY = "token";
		
		static final String RETURN_CHECK_CODE_SUCC = "returnCheckCodeSucc";
		static final String RETURN_CHECK_CODE_FAIL = "returnCheckCodeFail";
		static final String REASON_KEY = "reason";
		static final String TOO_FREQUENT = "tooFrequent";
		static final String TIMES_LIMITED = "timesLimited";
		static final String SEND_FAIL = "sendFail";
	}
	
	/**
	 * Account change request: new account, password and check code go in one body. The constants
	 * after the SUCC and FAIL codes name the failure reasons a reply may carry under REASON_KEY.
	 */
	static class ModifyAccountRequest{
		public String mRequest_newAccount;
		public String mRequest_password;
		public String mRequest_checkCode;
		
		static final String OPER_CODE_MODIFY_ACCOUNT = "modifyAccount";
		static final String CHECK_CODE_KEY = "checkCode";
		static final String PASSWORD_KEY = "password";
		static final String ACCOUNT_KEY = "account";
		
		static final String MODIFY_ACCOUNT_SUCC = "modifyAccountSucc";
		static final String MODIFY_ACCOUNT_FAIL = "modifyAccountFail";
		static final String REASON_KEY = "reason";
		static final String ACCOUNT_EXISTED = "accountExisted";
		static final String INVALID_CHECK_CODE = "invalidCheckCode";
		static final String INVALID_PASSWORD = "invalidPassword";
	}
}
