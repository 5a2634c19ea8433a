package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK (shares nothing): the platforms the app names. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL
}
