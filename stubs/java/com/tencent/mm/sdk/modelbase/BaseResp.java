package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK: the WeChat app's answer; errCode 0 is success. */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
