/*
 * Holds the outcome of an HTTP call: a result that is RESULT_SUCC or RESULT_FAIL, a reason text,
 * an optional HTML body and a parsed JSON body. The fields are public and mutable; HttpsConnection
 * starts with a failure result and switches it on success.
 */
package com.obvilor.network;

import org.json.JSONObject;

public class HttpResult {
	public final static String RESULT_SUCC = "success";
	public final static String RESULT_FAIL = "failure";
	
	public String result = null;
	public String reason = null;
	public String htmlStr = null;
	public JSONObject jsonObject = null;
	
	public HttpResult(String result, String reason, JSONObject jsonHead) {
		this.result = result;
		this.reason = reason;
		this.jsonObject = jsonHead;
	}
	
	public HttpResult(String result, String reason, String htmlStr, JSONObject jsonHead) {
		this.result = result;
		this.reason = reason;
		this.htmlStr = htmlStr;
		this.jsonObject = jsonHead;
	}
}
