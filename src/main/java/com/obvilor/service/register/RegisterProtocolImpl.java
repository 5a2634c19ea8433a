/*
 * Builds JSON requests for the four account actions and POSTs them to the shared user handler.
 * Each request starts from HttpManager's default request object and is tagged with a "code"
 * action. Each method returns false only when the transport result is not "success", returns true
 * once the reply has been read, and writes the server's verdict into mResult and related fields.
 * JSON errors propagate to the caller as JSONException.
 */
package com.obvilor.service.register;

import com.obvilor.network.HttpConnectionStateless;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterProtocolImpl {
	private static final String userHandlerUrl = HttpManager.HTTP_SERVER + "userHandler";
	
	//注册
	static boolean register(RegisterProtocol.RegisterMessage message) throws JSONException {
		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", RegisterProtocol.RegisterMessage.actionRegister);
		jsonObject.put("email", message.mEmail);
		jsonObject.put("password", message.mPassword);
		if (message.mIsMale) {
			jsonObject.put("sex", RegisterProtocol.RegisterMessage.sexMale);
		} else {
			jsonObject.put("sex", RegisterProtocol.RegisterMessage.sexFemale);
		}
		
		HttpConnectionStateless conn = new HttpConnectionStateless();
		HttpResult result = conn.execPost(userHandlerUrl, jsonObject);
		if (!result.result.equals("success"))
			return false;
		else {
			// Success needs an exact match with "registerSucceed". The three ids are read only
			// then, and otherwise stay null on a fresh message.
			message.mResult = ((String) result.jsonObject.get("code")).equals(RegisterProtocol.RegisterMessage.actionRegisterSucceed);
			if (message.mResult) {
				message.mCommonId = result.jsonObject.getString(RegisterProtocol.RegisterMessage.keyCid);
				message.mMaleId = result.jsonObject.getString(RegisterProtocol.RegisterMessage.keyMaleId);
				message.mFemaleId = result.jsonObject.getString(RegisterProtocol.RegisterMessage.keyFemaleId);
			}
			return true;
		}
	}
	
	//检查邮箱是否已经被注册
	static boolean checkEmailCanReg(RegisterProtocol.EmailCanRegMessage message) throws JSONException {
		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", RegisterProtocol.EmailCanRegMessage.actionEmailCanReg);
		jsonObject.put("email", message.mEmail);
		
		HttpConnectionStateless conn = new HttpConnectionStateless();
		HttpResult result = conn.execPost(userHandlerUrl, jsonObject);
		if (!result.result.equals("success"))
			return false;
		else {
			// Example: code "emailCanReg" gives mResult true, while "emailCannotReg" gives false,
			// yet the method still returns true because the server answered.
			message.mResult = ((String) result.jsonObject.get("code")).equals(RegisterProtocol.EmailCanRegMessage.resultCanReg);
			return true;
		}
	}

	//获取校验码
	static boolean getCheckCode(RegisterProtocol.GetCheckCodeMessage message) throws JSONException {
		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", RegisterProtocol.GetCheckCodeMessage.actionGetCheckCode);
		jsonObject.put("account", message.mAccount);
		jsonObject.put("token", message.mToken);
		
		HttpConnectionStateless conn = new HttpConnectionStateless();
		HttpResult result = conn.execPost(userHandlerUrl, jsonObject);
		if (!result.result.equals("success")) {
			return false;
		}

		String strResultCode = result.jsonObject.getString("code");
		// Any code other than "returnCheckCodeSucc" counts as failure and requires a "reason" key
		// in the reply, or getString throws.
		if (strResultCode == null || !RegisterProtocol.GetCheckCodeMessage.actionGetCheckCodeSucc.equals(strResultCode)) {
			message.mResult = false;
			message.mResult_reason = result.jsonObject.getString("reason");
			// Known reason codes are replaced in place by user-facing text, so mResult_reason
			// holds display text. An unrecognised reason is kept as the raw code.
			if (message.mResult_reason.equals("notExisted"))
				message.mResult_reason = "输入的账户不存在";
			else if (message.mResult_reason.equals("sendFail"))
				message.mResult_reason = "验证码发送失败";
			else if (message.mResult_reason.equals("timesLimited"))
				message.mResult_reason = "今日发送次数达到上限，请联系客服";
			else if (message.mResult_reason.equals("tooFrequent"))
				message.mResult_reason = "发送太过频繁，请稍后再试";
		} else {
			message.mResult = true;
		}

		return true;
	}

	//修改密码
	static boolean modifyPassword(RegisterProtocol.ModifyPasswordMessage message) throws JSONException {
		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", RegisterProtocol.ModifyPasswordMessage.actionModifyPassword);
		jsonObject.put("account", message.mAccount);
		jsonObject.put("checkCode", message.mCheckCode);
		jsonObject.put("password", message.mNewPassword);
		
		HttpConnectionStateless conn = new HttpConnectionStateless();
		HttpResult result = conn.execPost(userHandlerUrl, jsonObject);
		if (!result.result.equals("success"))
			return false;
		else {
			String strResultCode = result.jsonObject.getString("code");
			// Same scheme as getCheckCode: only "returnModifyPasswordSucc" sets mResult true.
			// Otherwise the reason is read, "checkCodeInvalid" and "notExisted" become display
			// text, and other codes are left as they are.
			if (strResultCode == null
					|| !RegisterProtocol.ModifyPasswordMessage.actionModifyPasswordSucc.equals(strResultCode)) {
				message.mResult = false;
				message.mResult_reason = result.jsonObject.getString("reason");
				if (message.mResult_reason.equals("checkCodeInvalid"))
					message.mResult_reason = "输入的验证码错误";
				else if (message.mResult_reason.equals("notExisted"))
					message.mResult_reason = "输入的账户不存在";
			} else {
				message.mResult = true;
			}
			
			return true;
		}
	}
}
