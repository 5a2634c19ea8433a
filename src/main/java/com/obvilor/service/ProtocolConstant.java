/*
 * Wire key names shared by the protocols, where request and response codes use the same key, plus
 * a check that counts any HTTP result other than exactly "success", including null, as failure.
 */
package com.obvilor.service;

import android.text.TextUtils;

import com.obvilor.network.HttpResult;

public class ProtocolConstant 
{
	public static final String YES = "yes";
	
	public static final String HTTP_C_CODE = "code";
	public static final String HTTP_S_CODE = "code";
	public static final String TCP_C_CODE = "operCode";
	public static final String TCP_S_CODE = "operCode";
	
	public static boolean isHttpReqFail(HttpResult res)
	{
		return !TextUtils.equals(res.result, "success");
	}

}
