/*
 * Holds the wire constants and the request/result fields for uploading a token to the user
 * handler: the upstream code, the token key, and the two downstream reply codes.
 */
package com.obvilor.service.global;

public class GlobalProtocol {
	
	
	/**
	 * 上传Token
	 * 	上行(code):uploadToken
	 * 		参数：token
	 * 	下行(code):uploadTokenSucceed,uploadTokenFailed
	 */
	static class UploadTokenData {
		static final String CODE_UPLOAD_TOKEN = "uploadToken";//上行
		static final String KEY_TOKEN = "token";
		static final String CODE_UPLOAD_TOKEN_SUCCEED = "uploadTokenSucceed";//下行
		static final String CODE_UPLOAD_TOKEN_FAILED = "uploadTokenFailed";//下行

		public String mToken;
		public boolean mResult;
	}
}
