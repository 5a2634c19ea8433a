/*
 * Turns menu request holders into server messages. Each build method puts an operCode and the
 * request fields into a JSON body and wraps it with TcpMsg.constructTcpMsg for the USER handler
 * and the caller's sequence id, returning null if construction throws. requestCheckCode instead
 * posts its fields over HTTP to the user-handler URL, writes the outcome and a readable failure
 * reason back into the request, and returns whether the server answered with "success".
 */
package com.obvilor.service.menu;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.menu.MenuProtocol.CheckCodeRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyAccountRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyDecorationRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyFigureRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyLocationRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyNameRequest;
import com.obvilor.service.menu.MenuProtocol.ModifyPassRequest;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuProtocolImpl {
	/**
	 * HTTP endpoint formed from HttpManager's server base plus "userHandler"; only
	 * requestCheckCode uses it here.
	 */
	private static final String USER_HANDLER_URL = HttpManager.HTTP_SERVER + "userHandler";
	
	/**
	 * The new account goes under ACCOUNT_KEY, the same "account" key the check-code request uses,
	 * next to the password and the code received earlier.
	 */
	static JSONObject buildModifyAccountMsg(ModifyAccountRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        // Stays null unless constructTcpMsg returns, so a caught JSONException makes the method
        // return null and callers must check before sending.
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyAccountRequest.OPER_CODE_MODIFY_ACCOUNT);
            jso_msgContent.put( ModifyAccountRequest.ACCOUNT_KEY, request.mRequest_newAccount);
            jso_msgContent.put( ModifyAccountRequest.CHECK_CODE_KEY, request.mRequest_checkCode);
            jso_msgContent.put( ModifyAccountRequest.PASSWORD_KEY, request.mRequest_password);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch (JSONException e){  e.printStackTrace(); }
        
        return jso_requestMsg;
	}
	
	/**
	 * Sends only the new password; seqId is passed unchanged to the TCP wrapper so the reply can
	 * be matched to this request.
	 */
	static JSONObject buildModifyPassMsg(ModifyPassRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyPassRequest.OPER_CODE_MODIFY_PASS);
            jso_msgContent.put( ModifyPassRequest.PASSWORD_KEY, request.mModifyPassword);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch (JSONException e){  e.printStackTrace(); }
        
        return jso_requestMsg;
	}
	
	/**
	 * Same pattern as the other builders, with mName under NAME_KEY.
	 */
	static JSONObject buildModifyNameMsg(ModifyNameRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyNameRequest.OPER_CODE_MODIFY_NAME);
            jso_msgContent.put( ModifyNameRequest.NAME_KEY, request.mName);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch (JSONException e){  e.printStackTrace(); }
        
        return jso_requestMsg;
	}
	
	/**
	 * mFigure is put as a JSONArray, so it nests as an array in the body rather than as a string.
	 */
	static JSONObject buildModifyFigureMsg(ModifyFigureRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyFigureRequest.OPER_CODE_MODIFY_FIGURE);
            jso_msgContent.put( ModifyFigureRequest.FIGURE_KEY, request.mFigure);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch (JSONException e){  e.printStackTrace(); }
        
        return jso_requestMsg;
	}
	
	static JSONObject buildModifyDecorationMsg(ModifyDecorationRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyDecorationRequest.OPER_CODE_MODIFY_DECORATION);
            jso_msgContent.put( ModifyDecorationRequest.HOUSE_KEY, request.mReq_houseArr);
            jso_msgContent.put( ModifyDecorationRequest.ROOF_KEY, request.mReq_roofArr);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch ( Exception e){
        	e.printStackTrace();
    		LogConfig.Assert(false);
        }
        
        return jso_requestMsg;
	}
	
	/**
	 * Only the location string is written; the house, roof and seaside-town keys of
	 * ModifyLocationRequest are not put here.
	 */
	static JSONObject buildModifyLocationMsg(ModifyLocationRequest request, int seqId){
        JSONObject jso_msgContent = new JSONObject();
        JSONObject jso_requestMsg = null;
        try {
            jso_msgContent.put( "operCode", ModifyLocationRequest.OPER_CODE_MODIFY_LOCATION);
            jso_msgContent.put( ModifyLocationRequest.LOCATION_KEY, request.mLocation);
            
            jso_requestMsg = TcpMsg.constructTcpMsg(jso_msgContent, MsgHandlerManager.MsgHandlerType.USER, seqId);
        } catch (JSONException e){  e.printStackTrace(); }
        
        return jso_requestMsg;
	}
	
	/**
	 * The return value only says the server replied with "success"; the check-code outcome itself
	 * is in request.mResult, so true can still mean the code was refused.
	 */
	static boolean requestCheckCode(CheckCodeRequest request){
		boolean bResult = false;
        try {
        	// Starts from HttpManager's default body and adds the operation under "code", not
        	// "operCode" as in the TCP messages, plus account and token.
        	JSONObject jso_strReq = HttpManager.getInstance().getDefaultHttpJSONObject();
        	
        	jso_strReq.put( "code", CheckCodeRequest.OPER_CODE_CHECK_CODE);
        	jso_strReq.put( CheckCodeRequest.ACCOUNT_KEY, request.mRequest_account);
        	jso_strReq.put( CheckCodeRequest.TOKEN_KEY, request.mRequest_token);
        	
        	HttpConnection netConn = new HttpConnection();
        	// A null result, or one other than "success", leaves bResult false and the request
        	// fields unset.
        	HttpResult netResult = netConn.execPost( USER_HANDLER_URL, jso_strReq);
        	
        	// The null check runs first so a failed post never reaches netResult.result.
        	if( null != netResult && netResult.result.equals("success")){
        		// Step 1: 成功到达Server.
        		request.mResult = netResult.jsonObject.getString( "code").
        				equals( CheckCodeRequest.RETURN_CHECK_CODE_SUCC);
        		
        		// Step 2: 如果失败，可能有各种失败原因。
        		if( false == request.mResult){
        			// getString throws JSONException if the reply has no reason; it is caught
        			// below and the method returns false with mResult already false.
        			String reason = netResult.jsonObject.getString( CheckCodeRequest.REASON_KEY);
        			// Example: a reason of "tooFrequent" selects the second message, and any
        			// unknown reason falls through to the generic system-error text.
        			if( reason.equals(CheckCodeRequest.SEND_FAIL)){
        				request.mResult_reason = "发送验证码失败";
        			}
        			else if( reason.equals( CheckCodeRequest.TOO_FREQUENT)){
        				request.mResult_reason = "验证码发送太频繁";
        			}
        			else if( reason.equals( CheckCodeRequest.TIMES_LIMITED)){
        				request.mResult_reason = "今日发送次数超过限制";
        			}
        			else{
        				request.mResult_reason = "系统错误";
        			}
        		}
        		// Set only after parsing finishes, so a JSONException from either getString leaves
        		// the return false even though the server replied.
        		bResult = true;
        	}
        	else{        		
        		bResult = false;
        	}
        } catch (JSONException e){  e.printStackTrace(); }
        catch ( Exception e){
        	// A JSONException is only printed, but any other exception, such as a
        	// NullPointerException from a null result string, also triggers
        	// LogConfig.Assert(false).
        	e.printStackTrace();
    		LogConfig.Assert(false);
        }
        return bResult;
	}
}
