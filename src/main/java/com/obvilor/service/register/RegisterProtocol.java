/*
 * Groups the message types for the account endpoints: password change, check-code request,
 * registration and email availability. Each nested class pairs the request action and JSON key
 * names with mutable request and result fields. RegisterProtocolImpl fills in those fields, and
 * RegisterService copies them to and from transactions.
 */
package com.obvilor.service.register;

public class RegisterProtocol {
	// 修改密码
	static class ModifyPasswordMessage {
		static final String actionModifyPassword = "modifyPassword";
		static final String keyAccount = "account";
		static final String keyCheckCode = "checkCode";
		static final String keyPassword = "password";

		static final String actionModifyPasswordSucc = "returnModifyPasswordSucc";
		static final String actionModifyPasswordFail = "returnModifyPasswordFail";

		// 如果失败，说明失败原因
		static final String keyReason = "reason";
		/**
		 * RegisterProtocolImpl matches reason codes with its own string literals, so a renamed
		 * code must be changed in both places.
		 */
		static final String reasonNotExisted = "notExisted";
		static final String reasonCheckCodeInvalid = "checkCodeInvalid";

		public String mAccount;
		public String mCheckCode;
		public String mNewPassword;
		public boolean mResult;
		public String mResult_reason;
	}

	// 获取校验码
	static class GetCheckCodeMessage {
		static final String actionGetCheckCode = "getCheckCode";
		static final String keyAccount = "account";
		static final String keyToken = "token";
		static final String actionGetCheckCodeSucc = "returnCheckCodeSucc";
		static final String actionGetCheckCodeFail = "returnCheckCodeFail";

		// 如果失败，说明失败原因
		static final String keyReason = "reason";
		static final String reasonNotExisted = "notExisted";
		static final String reasonTooFrequent = "tooFrequent";
		static final String reasonTimesLimited = "timesLimited";
		static final String reasonSendFail = "sendFail";

		public String mAccount; 
		public String mToken; 

		public boolean mResult;
		public String mResult_reason; // 失败原因：notExisted，tooFrequent,timesLimited,sendFail
	}

	// ////////注册
	static class RegisterMessage {
		static final String actionRegister = "register"; // "注册账号"
		static final String keyPassword = "password"; // "用户输入的密码"
		static final String keyEmail = "email"; // 邮箱
		static final String keySex = "sex"; // 性别
		/**
		 * Sent as "1" when mIsMale is true and "2" otherwise.
		 */
		static final String sexMale = "1";
		static final String sexFemale = "2";

		/**
		 * A reply coded registerSucceed also carries three server-assigned ids, read into
		 * mCommonId, mMaleId and mFemaleId.
		 */
		static final String actionRegisterSucceed = "registerSucceed"; // 注册结果
		static final String actionRegisterFailed = "registerFailed"; // 注册结果

		// 如果成功，会有服务器分配的账号信息
		static final String keyCid = "cid";
		static final String keyMaleId = "maleId";
		static final String keyFemaleId = "femaleId";

		public String mEmail;
		public String mPassword;
		public boolean mIsMale;

		public boolean mResult;

		// 注册成功，服务器返回的一些信息
		public String mCommonId;
		public String mMaleId;
		public String mFemaleId;
	}

	// //////检查邮箱是否可以注册 "emailCanReg":"邮箱可用"//"emailCannotReg":"邮箱不可用"
	static class EmailCanRegMessage {
		static final String actionEmailCanReg = "emailCanReg"; // "注册邮箱可用性"
		static final String keyEmail = "email"; // "用户输入的需要验证的Email"
		/**
		 * The reply code reuses the action name, so mResult is true only for "emailCanReg".
		 * "emailCannotReg" or any other code gives false.
		 */
		static final String resultCanReg = "emailCanReg"; // "邮箱可用"
		static final String resultCannotReg = "emailCannotReg"; // "邮箱不可用"

		public String mEmail;

		public boolean mResult;
	}

}
