/*
 * Takes account transactions from the dispatcher and identifies each by the class name in
 * "BaseEvent.ID". It queues a Runnable task on HttpManager, and the task later calls one handleX
 * method. That handler copies fields from the transaction object under "BaseEvent.OBJECT" into a
 * protocol message and runs the blocking request. It writes the outcome and a SUCCESS or FAIL
 * status back into that same object, then returns the whole event through
 * PresenterDispatcher.respondTransaction.
 */
package com.obvilor.service.register;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterService implements PiggyService {
	private static final String className = RegisterService.class
			.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject t) {
		try {
			String id = null;
			try {
				// A missing or unreadable id is only logged here, which leaves id null for the
				// assertion below.
				id = (String) t.get("BaseEvent.ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogConfig.Assert(id != null);
			// Ids that match none of the four transaction classes are ignored, and the method
			// returns 1 whether or not a task was queued.
			if (id.equals(EmailCanRegister.class.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(new EmailCanRegTask(this, t));
			} else if (id.equals(Register.class.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(new RegisterTask(this, t));
			} else if (id.equals(GetCheckCode.class.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(new GetCheckCodeTask(this, t));
			} else if (id.equals(ModifyPassword.class.getCanonicalName())) {
				HttpManager.getInstance().putTransaction(new ModifyPasswordTask(this, t));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 1;
	}

	/**
	 * Server push events are forwarded unchanged to the presenter side, with no handling here.
	 */
	@Override
	public int processServicePushEvent(JSONObject t) {
		// 收到服务器端的主动推送消息,发送给Presenter模块去处理
		PresenterDispatcher.getInstance().serverPushEvent(t);
		return 0;
	}

	final void handleRegister(JSONObject t) {
		try {
			Register trans = (Register) t.get("BaseEvent.OBJECT");

			// 前端应该保证注册参数的正确性，错误的参数直接Assert
			LogConfig.Assert(trans.mPassword != null && trans.mEmail != null);


			// 提交注册账号的请求包
			RegisterProtocol.RegisterMessage message = new RegisterProtocol.RegisterMessage();
			message.mEmail = trans.mEmail;
			message.mPassword = trans.mPassword;
			message.mIsMale = trans.mRequest_isMale;
			boolean bRet = RegisterProtocolImpl.register(message);
			// bRet false means the transport failed, giving FAIL. bRet true with mResult false is
			// a completed request that the server refused, which still gives SUCCESS.
			if (bRet) {
				trans.mResult = message.mResult;
				trans.mStatus = Transaction.Status.SUCCESS;

				// 服务器返回的新账户信息
				trans.mCommonId = message.mCommonId;
				trans.mMaleId = message.mMaleId;
				trans.mFemaleId = message.mFemaleId;
			} else {
				trans.mStatus = Transaction.Status.FAIL;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Called after the try/catch in every handler, so the event reaches the presenter even
		// after a JSONException. The status then keeps whatever value it already had.
		PresenterDispatcher.getInstance().respondTransaction(t);
	}

	final void handleEmailCanRegister(JSONObject t) {
		try {
			EmailCanRegister trans = (EmailCanRegister) t
					.get("BaseEvent.OBJECT");

			// 提交检查邮箱的请求包
			RegisterProtocol.EmailCanRegMessage message = new RegisterProtocol.EmailCanRegMessage();
			message.mEmail = trans.mEmail;
			boolean bRet = RegisterProtocolImpl.checkEmailCanReg(message);
			if (bRet) {
				// mResult true means the email can be registered.
				trans.mResult = message.mResult;
				trans.mStatus = Transaction.Status.SUCCESS;
			} else {
				trans.mStatus = Transaction.Status.FAIL;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(t);
	}

	final void handleGetCheckCode(JSONObject t) {
		try {
			GetCheckCode trans = (GetCheckCode) t
					.get("BaseEvent.OBJECT");

			// 提交获取校验码的请求包
			RegisterProtocol.GetCheckCodeMessage message = new RegisterProtocol.GetCheckCodeMessage();
			message.mAccount = trans.mRequest_account;
			message.mToken = trans.mRequest_token;
			if (true == RegisterProtocolImpl.getCheckCode(message)) {
				trans.mRespond_result = message.mResult;
				// On success the reason stays null. On failure it holds text already translated by
				// RegisterProtocolImpl.
				trans.mRespond_reason = message.mResult_reason;
				trans.mStatus = Transaction.Status.SUCCESS;
			} else {
				trans.mStatus = Transaction.Status.FAIL;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(t);
	}

	final void handleModifyPassword(JSONObject t) {
		try {
			ModifyPassword trans = (ModifyPassword) t
					.get("BaseEvent.OBJECT");

			// 提交修改密码的请求包
			RegisterProtocol.ModifyPasswordMessage message = new RegisterProtocol.ModifyPasswordMessage();
			message.mAccount = trans.mRequest_account;
			message.mCheckCode = trans.mRequest_check_code;
			message.mNewPassword = trans.mRequest_new_password;
			
			if (true == RegisterProtocolImpl.modifyPassword(message)) {
				trans.mStatus = Transaction.Status.SUCCESS;
				trans.mRespond_result = message.mResult;
				trans.mRespond_reason = message.mResult_reason;
			} else {
				trans.mStatus = Transaction.Status.FAIL;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(t);
	}

	/**
	 * Common base for the four register transactions, each serialized with this service's
	 * canonical name and the given id through Transaction.buildJSONObject.
	 */
	private static class RegisterTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String id) {
			return Transaction.buildJSONObject(className, id, this);
		}
	}

	// //////////检查邮箱是否可以注册////////////////////////////////////////////
	public static class EmailCanRegister extends RegisterTransaction {
		// 请求
		public String mEmail;

		// 响应: 邮箱是否可以注册
		public boolean mResult;
	}

	// //////////注册////////////////////////////////////////////
	public static class Register extends RegisterTransaction {
		// 请求
		public String mEmail;
		public String mPassword;
		public boolean mRequest_isMale;

		// 响应: 是否注册成功
		public boolean mResult;

		// 下面的账号信息在注册成功的时候,会由服务器返回过来，否则为null
		public String mCommonId;
		public String mMaleId;
		public String mFemaleId;
	}

	// //////////获取校验码////////////////////////////////////////////
	public static class GetCheckCode extends RegisterTransaction {
		// 请求
		public String mRequest_account;
		public String mRequest_token;

		// 响应
		public boolean mRespond_result;
		/**
		 * Set only when the server answered. mRespond_result is true only for
		 * "returnCheckCodeSucc", and then the reason stays null. Otherwise the reason is display
		 * text for a known code, or the raw code.
		 */
		public String mRespond_reason;
	}
	
	
	// //////////修改密码////////////////////////////////////////////
	public static class ModifyPassword extends RegisterTransaction {
		// 请求
		public String mRequest_account;
		public String mRequest_check_code;
		public String mRequest_new_password;

		// 响应
		public boolean mRespond_result;
		/**
		 * Null on success. On failure it holds display text for "checkCodeInvalid" or
		 * "notExisted", or the raw server code for any other reason.
		 */
		public String mRespond_reason;
	}
	
}
